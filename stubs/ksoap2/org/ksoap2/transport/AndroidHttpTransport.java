/*
 * Stand-in for the ksoap2 SOAP client library, which no package registry here serves: only the
 * members this app calls, written for it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts a SOAP 1.1 envelope to a URL and reads the answer's body into the envelope.
 */
public class AndroidHttpTransport {

	private static final int TIMEOUT = 20000;

	private final String url;

	public boolean debug;

	private String xmlVersionTag = "";

	/** With debug set, the last request and answer as text. */
	public String requestDump, responseDump;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	/**
	 * Sends the envelope's request object with the SOAPAction header. A SOAP fault in the answer
	 * is thrown as an IOException and leaves bodyIn unset.
	 */
	public void call(String soapAction, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		String request = xmlVersionTag + writeEnvelope(envelope);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(request.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
				: connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			answer.write(buffer, 0, n);
		}
		in.close();
		String response = answer.toString("UTF-8");
		if (debug) {
			requestDump = request;
			responseDump = response;
		}
		readEnvelope(response, envelope);
	}

	private static String writeEnvelope(SoapEnvelope envelope) {
		StringBuilder xml = new StringBuilder();
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV)
				.append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		SoapObject body = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;
		xml.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace())
				.append("\">");
		writeProperties(body, xml, dotNet);
		xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static void writeProperties(SoapObject object, StringBuilder xml, boolean dotNet) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			if (value == null) {
				xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
				continue;
			}
			xml.append('<').append(name);
			if (!dotNet) {
				xml.append(" xmlns=\"\"");
			}
			xml.append('>');
			if (value instanceof SoapObject) {
				writeProperties((SoapObject) value, xml, dotNet);
			} else {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void readEnvelope(String response, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(response));
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG
					&& parser.getName().equals("Body")) {
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					Object element = readElement(parser);
					if (parser.getName().equals("Fault")) {
						// A fault is thrown here as a plain IOException whose message holds the
						// fault's elements as text, while ksoap2 has its own SoapFault type, a
						// subclass of IOException, for this case.
						throw new IOException("SOAP fault: " + element);
					}
					if (envelope.bodyIn == null) {
						envelope.bodyIn = element;
					}
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the answer");
	}

	/**
	 * Reads the element the parser stands on: a SoapObject when it holds elements or nothing, its
	 * text otherwise. Leaves the parser on the element's end tag.
	 */
	private static Object readElement(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean children = false;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				children = true;
				String name = parser.getName();
				object.addProperty(name, readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (!children && text.length() > 0) {
			// A leaf comes back as a plain String in this stub, while ksoap2 gives a SoapPrimitive
			// for such a value. Code that casts a leaf to SoapPrimitive would fail against this
			// stub.
			return text.toString();
		}
		return object;
	}
}
