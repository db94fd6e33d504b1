/*
 * Stand-in for the ksoap2 SOAP client library, which no package registry here serves: only the
 * members this app calls, written for it.
 */
package org.ksoap2.serialization;

/**
 * Lets float and double values travel in an envelope. The stand-in writes every value as its
 * text, so registering changes nothing.
 */
public class MarshalFloat {

	public void register(SoapSerializationEnvelope envelope) {
	}
}
