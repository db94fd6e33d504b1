/*
 * Stand-in for the ksoap2 SOAP client library, which no package registry here serves: only the
 * members this app calls, written for it.
 */
package org.ksoap2;

/**
 * A SOAP envelope: the request object going out and the body that came back.
 */
public class SoapEnvelope {

	/** SOAP 1.1, the only version the stand-in writes. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	/** The first element of the answer's Body, as nested SoapObjects. */
	public Object bodyIn;

	public Object bodyOut;

	public String encodingStyle;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
