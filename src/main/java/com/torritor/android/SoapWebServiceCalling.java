/*
 * Sends SOAP 1.1 requests to one fixed web service for login, price lookup, order placement,
 * warehouse listing, version checks and stock status. Each method sets METHOD_NAME and
 * SOAP_ACTION, builds a request SoapObject from its arguments and wraps it in a .NET-style
 * envelope. It then posts the envelope through AndroidHttpTransport, stores the reply body in the
 * shared response field and, for most methods, reads one named property from it. Because those
 * three fields are shared, every public method is synchronized on the instance. Network and parse
 * errors are printed and swallowed, which leaves response null.
 */
package com.torritor.android;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class SoapWebServiceCalling {

	private final static String NAMESPACE = "http://service.example/";
	private static final String URL = "https://app.service.example/MobileProxy.asmx";
	// Set by each call, so the calls of one instance take turns: Home sends its pending batches
	// and its version check on threads of their own.
	private String METHOD_NAME = "";
	/**
	 * Holds just NAMESPACE until the first call. Every method recomputes it from METHOD_NAME
	 * before sending, so it names the operation being called.
	 */
	private String SOAP_ACTION = NAMESPACE + METHOD_NAME; 
	
	

	Object o;
	// Cleared before each call, so a call that fails leaves no answer, not the previous one.
	SoapObject response = null;

	/**
	 * Sends PhoneNumber, UserName and Password to the operation named by methodName. Returns the
	 * LoginResult property, or null when the call failed or that property cannot be read.
	 */
	public synchronized Object wsLogin(String methodName, String strusername,
			String strpassword, String strphoneTocall) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		Request.addProperty("PhoneNumber", strphoneTocall);
		Request.addProperty("UserName", strusername);
		Request.addProperty("Password", strpassword);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		// dotNet mode makes ksoap2 write the parameters namespace-qualified, the form an ASP.NET
		// web service reads.
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		// encodingStyle is set to the XML Schema namespace rather than the SOAP encoding default.
		soapEnvelope.encodingStyle = MY_ENCODING;
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		// With debug on, the transport keeps the raw request and reply text in requestDump and
		// responseDump for inspection.
		httpTransport.debug = true;
		// Makes the request start with an explicit UTF-8 XML declaration.
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		Object obj = null;


		try {

			response = null;
			// Blocks the calling thread until the reply arrives or the connection fails.
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			// A reply body that is not a SoapObject, such as a SOAP fault, makes this cast throw.
			// The generic catch below then leaves response null.
			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Reading the result is wrapped separately, so a null response or an unreadable property
		// gives null instead of an exception.
		try {

			obj = response.getProperty("LoginResult");

		} catch (Exception e) {
			obj = null;
		}

		return obj;

	}

	/**
	 * Asks for prices of the given items, sending nQueryBy as nDiscountID. Returns
	 * QueryPricesResult as the raw ksoap2 object for the caller to unpack.
	 */
	public synchronized Object wsCustmorSpecificPrice(String methodName,
			String strSessionKey, int nQueryBy, List<OrderItems> arrayItms) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("strSessionKey", strSessionKey);
		Request.addProperty("nDiscountID", nQueryBy);

		// Each item gets its own objOrderItems wrapper holding one OrderItem, so two items produce
		// two sibling objOrderItems elements. An empty list sends none.
		for (int i = 0; i < arrayItms.size(); i++) {
			SoapObject objOrderItems = new SoapObject(NAMESPACE,
					"objOrderItems");
			SoapObject OrderItem = new SoapObject(NAMESPACE,
					"OrderItem");

			OrderItem.addProperty("ProductNumber", arrayItms.get(i)
					.getProductNumber());
			OrderItem.addProperty("Quantity", arrayItms.get(i).getQuantity());
			objOrderItems.addProperty("OrderItem", OrderItem);

			// The wrapper is added under the same property name each time, and the SoapObject
			// keeps the repeated names as separate elements in insertion order.
			Request.addProperty("objOrderItems", objOrderItems);
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		// Registering MarshalFloat lets the envelope serialise float, double and BigDecimal values
		// among the properties.
		MarshalFloat marshalFloat = new MarshalFloat();
		marshalFloat.register(soapEnvelope);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		Object obj = null;

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Unlike in wsLogin, this read is not guarded: after a failed call response is still null,
		// and the exception reaches the caller.
		obj = response.getProperty("QueryPricesResult");
		return obj;

	}

	/**
	 * Places an order carrying a comment and a reference. Nothing is returned; the reply is kept
	 * only in the response field.
	 */
	public synchronized void wsPlaceOrderWithComment(String methodName,
			String strOrderComment, String strOrderReference,
			String strSessionKey, int nDiscountID, List<OrderItems> arrayItms, String wareHouseId) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		// nWarehouseID goes first, and only when a warehouse is given. With null, the request
		// carries no warehouse element at all.
		if(wareHouseId!=null)
			Request.addProperty("nWarehouseID", wareHouseId);
		Request.addProperty("strSessionKey", strSessionKey);
		Request.addProperty("nDiscountID", nDiscountID);
		Request.addProperty("strComment", strOrderComment);
		Request.addProperty("strReference", strOrderReference);

		for (int i = 0; i < arrayItms.size(); i++) {
			SoapObject objOrderItems = new SoapObject(NAMESPACE,
					"objOrderItems");
			SoapObject OrderItem = new SoapObject(NAMESPACE,
					"OrderItem");

			OrderItem.addProperty("ProductNumber", arrayItms.get(i)
					.getProductNumber());
			OrderItem.addProperty("Quantity", arrayItms.get(i).getQuantity());
			objOrderItems.addProperty("OrderItem", OrderItem);
			Request.addProperty("objOrderItems", objOrderItems);
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		MarshalFloat marshalFloat = new MarshalFloat();
		marshalFloat.register(soapEnvelope);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Builds exactly the same request as wsPlaceOrderWithComment; which operation runs depends
	 * only on the methodName the caller passes.
	 */
	public synchronized void wsPlacePickupOrderWithComment(String methodName,
			String strOrderComment, String strOrderReference,
			String strSessionKey, int nDiscountID, List<OrderItems> arrayItms, String wareHouseId) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		if(wareHouseId!=null)
			Request.addProperty("nWarehouseID", wareHouseId);
		Request.addProperty("strSessionKey", strSessionKey);
		Request.addProperty("nDiscountID", nDiscountID);
		Request.addProperty("strComment", strOrderComment);
		Request.addProperty("strReference", strOrderReference);

		for (int i = 0; i < arrayItms.size(); i++) {
			SoapObject objOrderItems = new SoapObject(NAMESPACE,
					"objOrderItems");
			SoapObject OrderItem = new SoapObject(NAMESPACE,
					"OrderItem");

			OrderItem.addProperty("ProductNumber", arrayItms.get(i)
					.getProductNumber());
			OrderItem.addProperty("Quantity", arrayItms.get(i).getQuantity());
			objOrderItems.addProperty("OrderItem", OrderItem);
			Request.addProperty("objOrderItems", objOrderItems);
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		MarshalFloat marshalFloat = new MarshalFloat();
		marshalFloat.register(soapEnvelope);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Places an order without a comment or reference. nWarehouseID is added after nDiscountID only
	 * when wareHouseId is not null.
	 */
	public synchronized Object wsPlaceOrder(String methodName, String strSessionKey,
			int nQueryBy, List<OrderItems> arrayItms, String wareHouseId) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("strSessionKey", strSessionKey);
		Request.addProperty("nDiscountID", nQueryBy);
		if(wareHouseId!=null)
			Request.addProperty("nWarehouseID", wareHouseId);

		for (int i = 0; i < arrayItms.size(); i++) {
			SoapObject objOrderItems = new SoapObject(NAMESPACE,
					"objOrderItems");
			SoapObject OrderItem = new SoapObject(NAMESPACE,
					"OrderItem");

			OrderItem.addProperty("ProductNumber", arrayItms.get(i)
					.getProductNumber());
			OrderItem.addProperty("Quantity", arrayItms.get(i).getQuantity());
			objOrderItems.addProperty("OrderItem", OrderItem);
			Request.addProperty("objOrderItems", objOrderItems);
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		MarshalFloat marshalFloat = new MarshalFloat();
		marshalFloat.register(soapEnvelope);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		Object obj = null;

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}
		// The result name follows wareHouseId, not methodName. A warehouse id such as "3" reads
		// PlacePickupOrderResult and null reads PlaceOrderResult, so methodName must name the
		// matching operation for the property to be found.
		if(wareHouseId == null){
			obj = response.getProperty("PlaceOrderResult");
		}else{
			obj = response.getProperty("PlacePickupOrderResult");
		}
		
		return obj;

	}
	
	/**
	 * Always calls QueryVersion with just the session key; here the caller does not choose the
	 * operation.
	 */
	public synchronized String wsCheckForUpdate(final String strSessionKey) {

		METHOD_NAME = "QueryVersion";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("strSessionKey", strSessionKey);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		MarshalFloat marshalFloat = new MarshalFloat();
		marshalFloat.register(soapEnvelope);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// String.valueOf turns a null property value into the text "null", so callers get a
		// string, not null.
		return String.valueOf(response.getProperty("QueryVersionResult"));

	}

	/**
	 * Fetches the warehouse list and returns GetWarehousesResult as the raw ksoap2 object, leaving
	 * the parsing to the caller.
	 */
	public synchronized Object wsWareHouse(String methodName, String strSessionKey) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("strSessionKey", strSessionKey);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		Object obj = null;

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}
		obj = response.getProperty("GetWarehousesResult");
		return obj;

	}
	
	public synchronized Object wsInvntryStatus(String methodName, String strSessionKey,
			String wareHouseId, String strProductCode) {

		METHOD_NAME = methodName;
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("strSessionKey", strSessionKey);
		// Both ids are parsed before anything is sent, so a non-numeric value such as "12a" throws
		// NumberFormatException and no request is made.
		Request.addProperty("nWarehouseID",
				Integer.parseInt(wareHouseId));
		Request.addProperty("nProductNumber",
				Integer.parseInt(strProductCode));

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);
		soapEnvelope.dotNet = true;
		String MY_ENCODING = "http://www.w3.org/2001/XMLSchema";
		soapEnvelope.encodingStyle = MY_ENCODING;
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String Result_String = "";

		try {

			response = null;
			httpTransport.call(SOAP_ACTION, soapEnvelope);

			response = (SoapObject) soapEnvelope.bodyIn;

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// The result is a nested object with Warehouse and Quantity. For Warehouse "Main" and
		// Quantity 5, the returned text is "Tilgjengelighet Main : 5".
		SoapObject result = (SoapObject) response
				.getProperty("GetInventoryStatusWithAddressResult");
		String warehouseName = String.valueOf(result
				.getProperty("Warehouse"));
		String Quantity = String.valueOf(result.getProperty("Quantity"));
		Result_String = "Tilgjengelighet "
				+ String.valueOf(warehouseName) + " : " + Quantity;
		return Result_String;

	}

}
