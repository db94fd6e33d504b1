/*
 * Stand-in for the app's back end, which can't be had here: the SOAP service (log-in, stock,
 * prices, warehouses, orders, catalogue version), the catalogue update feed and the image hosts,
 * in one small server on 127.0.0.1:80, and on 127.0.0.1:443 over TLS with the key the build makes in
 * target/stub-tls.p12 (the SOAP service is called over https). It works from the data files in stubs/data and the images
 * in stubs/images; log-in is a plain stand-in for a sign-in service. Orders are kept in memory and
 * written to target/stub-orders.log. Run alone with: java stubs/server/backend/BackEnd.java
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackEnd {

	static final String NS = "http://service.example/";

	private static final Map<String, String[]> sessions = new HashMap<>();
	private static final List<String> orders = new CopyOnWriteArrayList<>();
	private static File dir = new File(System.getProperty("backend.dir", "stubs"));
	private static File orderLog = new File(System.getProperty("backend.orders",
			"target/stub-orders.log"));
	private static int nextOrder = 1;
	private static HttpServer server;
	private static HttpsServer tlsServer;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("back-end stand-in on 127.0.0.1:80 and 443");
	}

	/**
	 * Starts the server once per JVM; later calls find it running.
	 */
	public static synchronized void start() throws IOException {
		if (System.getProperty("backend.started") != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", BackEnd::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		tlsServer.createContext("/", BackEnd::handle);
		tlsServer.setExecutor(server.getExecutor());
		tlsServer.start();
		System.setProperty("backend.started", "true");
	}

	/** Stops answering, as a back end that is down. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			tlsServer.stop(0);
			tlsServer = null;
			System.clearProperty("backend.started");
		}
	}

	/** A TLS context with the key in target/stub-tls.p12 (password "backend"). */
	private static SSLContext tls() throws IOException {
		char[] password = "backend".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("backend.keystore",
				"target/stub-tls.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, null);
			return context;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The orders received so far, one text block each. */
	public static List<String> orders() {
		return orders;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.equalsIgnoreCase("/MobileProxy.asmx")) {
				if (exchange instanceof HttpsExchange) {
					soap(exchange);
				} else {
					send(exchange, 403, "text/plain", "the SOAP service answers over https only");
				}
			} else if (path.equalsIgnoreCase("/getUpdateXml.aspx")) {
				send(exchange, 200, "application/json", updateFeed(
						Integer.parseInt(query.get("fromID")), Integer.parseInt(query.get("toID"))));
			} else if (path.equalsIgnoreCase("/map.aspx")) {
				image(exchange, query.get("pic") + ".PNG");
			} else if (path.equalsIgnoreCase("/getImage.aspx")) {
				image(exchange, query.get("id") + ".PNG");
			} else if (path.startsWith("/update/")) {
				image(exchange, path.substring("/update/".length()));
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body)
			throws IOException {
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void image(HttpExchange exchange, String name) throws IOException {
		File file = new File(new File(dir, "images"), new File(name).getName());
		if (!file.isFile()) {
			file = new File(new File(dir, "images"), "default.PNG");
		}
		send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	/** The lines of a data file, without comments and blank lines, split at '|'. */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(new File(dir, "data"), name).toPath())) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- SOAP

	private static void soap(HttpExchange exchange) throws Exception {
		Document request;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
		}
		Element body = (Element) request.getElementsByTagNameNS("*", "Body").item(0);
		Element call = firstChild(body);
		String method = call.getLocalName();
		String result;
		try {
			result = answer(method, call);
		} catch (SoapFault fault) {
			send(exchange, 500, "text/xml", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>" + fault.getMessage() + "</faultstring></soap:Fault>"));
			return;
		}
		send(exchange, 200, "text/xml", envelope("<" + method + "Response xmlns=\"" + NS + "\">"
				+ result + "</" + method + "Response>"));
	}

	static class SoapFault extends Exception {
		SoapFault(String message) {
			super(message);
		}
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + content
				+ "</soap:Body></soap:Envelope>";
	}

	private static Element firstChild(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String param(Element call, String name) {
		for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && name.equals(child.getLocalName())) {
				return child.getTextContent();
			}
		}
		return null;
	}

	/** The order lines of a request: product number to quantity, in order. */
	private static Map<String, Integer> lines(Element call) {
		Map<String, Integer> lines = new LinkedHashMap<>();
		for (Node item = call.getFirstChild(); item != null; item = item.getNextSibling()) {
			if (item instanceof Element && "objOrderItems".equals(item.getLocalName())) {
				Element line = firstChild(item);
				lines.merge(param(line, "ProductNumber"), Integer.parseInt(param(line, "Quantity")),
						Integer::sum);
			}
		}
		return lines;
	}

	static String xml(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String[] user(Element call) throws SoapFault {
		String[] user;
		synchronized (sessions) {
			user = sessions.get(param(call, "strSessionKey"));
		}
		if (user == null) {
			throw new SoapFault("Invalid session key");
		}
		return user;
	}

	private static String answer(String method, Element call) throws Exception {
		switch (method) {
		case "Login":
			return "<LoginResult>" + login(param(call, "UserName"), param(call, "Password"),
					param(call, "PhoneNumber")) + "</LoginResult>";
		case "QueryVersion":
			return xml("QueryVersionResult", newestVersion());
		case "GetWarehouses": {
			user(call);
			StringBuilder out = new StringBuilder();
			for (String[] w : rows("warehouses.txt")) {
				out.append("<Warehouse>").append(xml("WarehouseID", w[0])).append(xml("Name", w[1]))
						.append("</Warehouse>");
			}
			return "<GetWarehousesResult>" + out + "</GetWarehousesResult>";
		}
		case "GetInventoryStatusWithAddress":
			user(call);
			return "<GetInventoryStatusWithAddressResult>"
					+ stock(param(call, "nWarehouseID"), param(call, "nProductNumber"))
					+ "</GetInventoryStatusWithAddressResult>";
		case "QueryPrices":
			return "<QueryPricesResult>" + prices(user(call), lines(call)) + "</QueryPricesResult>";
		case "PlaceOrder":
		case "PlaceOrderWithComment":
		case "PlacePickupOrderWithComment": {
			String warehouse = param(call, "nWarehouseID");
			String number = order(user(call), method, warehouse, param(call, "strComment"),
					param(call, "strReference"), lines(call));
			String resultName = method.equals("PlaceOrder") && warehouse != null
					? "PlacePickupOrderResult" : method + "Result";
			return "<" + resultName + ">" + xml("OrderNumber", number) + "</" + resultName + ">";
		}
		default:
			throw new SoapFault("Unknown method " + method);
		}
	}

	private static String login(String name, String password, String phone) throws IOException {
		String error = "ErrorInvalidPhoneNumber";
		String[] found = null;
		for (String[] u : rows("users.txt")) {
			if (u[2].equals(phone)) {
				found = u;
				error = !u[0].equals(name) || !u[1].equals(password) ? "ErrorLoginFailed"
						: u[6].equals("closed") ? "ErrorLoginDenied" : "ErrorLoginSucceeded";
			}
		}
		boolean ok = error.equals("ErrorLoginSucceeded");
		String key = "";
		StringBuilder projects = new StringBuilder();
		if (ok) {
			key = UUID.randomUUID().toString();
			synchronized (sessions) {
				sessions.put(key, found);
			}
			for (String project : found[7].split(";")) {
				String[] p = project.split(":", 2);
				projects.append("<ProjectInformation>").append(xml("ProjectNumber", p[0]))
						.append(xml("ProjectName", p[1])).append("</ProjectInformation>");
			}
		}
		return xml("SessionKey", key) + xml("AllowShopping", ok && found[3].equals("true"))
				+ xml("AllowCustomerPrices", ok && found[4].equals("true"))
				+ "<ProjectNumbers>" + projects + "</ProjectNumbers>" + xml("ErrorCode", error);
	}

	private static String stock(String warehouse, String product) throws IOException {
		String name = warehouse;
		for (String[] w : rows("warehouses.txt")) {
			if (w[0].equals(warehouse)) {
				name = w[1];
			}
		}
		int quantity = 0;
		for (String[] s : rows("stock.txt")) {
			if (s[0].equals(warehouse) && s[1].equals(product)) {
				quantity = Integer.parseInt(s[2]);
			}
		}
		return xml("Warehouse", name) + xml("Quantity", quantity);
	}

	private static String prices(String[] user, Map<String, Integer> lines) throws IOException {
		Map<String, Double> list = new HashMap<>();
		for (String[] p : rows("prices.txt")) {
			list.put(p[0], Double.parseDouble(p[1].replace(',', '.')));
		}
		double discount = Double.parseDouble(user[5]);
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			Double price = list.get(line.getKey());
			if (price != null) {
				String customer = String.format(Locale.ROOT, "%.2f", price * (100 - discount) / 100)
						.replace('.', ',');
				out.append("<OrderItem>").append(xml("ProductNumber", line.getKey()))
						.append(xml("Quantity", line.getValue())).append(xml("Price", customer))
						.append("</OrderItem>");
			}
		}
		return out.toString();
	}

	private static synchronized String order(String[] user, String method, String warehouse,
			String comment, String reference, Map<String, Integer> lines) throws IOException {
		if (lines.isEmpty()) {
			throw new IOException("order without lines");
		}
		String number = String.valueOf(nextOrder++);
		StringBuilder text = new StringBuilder("order " + number + " user " + user[0] + " via "
				+ method + " warehouse " + warehouse + " comment " + comment + " reference "
				+ reference + "\n");
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			text.append("  ").append(line.getKey()).append(" x ").append(line.getValue()).append('\n');
		}
		orders.add(text.toString());
		orderLog.getAbsoluteFile().getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(orderLog, true))) {
			out.print(text);
		}
		return number;
	}

	// ---------------------------------------------------------------- update feed

	private static int newestVersion() throws IOException {
		int newest = 1;
		for (String[] row : rows("updates.txt")) {
			newest = Math.max(newest, Integer.parseInt(row[0]));
		}
		return newest;
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * The changes after version from up to version to, in the feed's JSON: each section holds
	 * an array, or a single object where it has one entry.
	 */
	static String updateFeed(int from, int to) throws IOException {
		Map<String, List<String>> sections = new LinkedHashMap<>();
		for (String kind : new String[] { "group", "product", "removeGroup", "removeProduct" }) {
			sections.put(kind, new ArrayList<>());
		}
		for (String[] r : rows("updates.txt")) {
			int version = Integer.parseInt(r[0]);
			if (version <= from || version > to) {
				continue;
			}
			String entry;
			if (r[1].equals("group")) {
				entry = "{\"@id\":" + json(r[2]) + ",\"@parent\":" + json(r[3]) + ",\"@position\":"
						+ json(r[4]) + ",\"groupName\":" + json(r[5]) + ",\"groupDescription\":"
						+ json(r[6]) + "}";
			} else if (r[1].equals("product")) {
				entry = "{\"@id\":" + json(r[2]) + ",\"@group\":" + json(r[3])
						+ ",\"@minOrderQuentity\":" + json(r[4]) + ",\"@brand\":" + json(r[5])
						+ ",\"@price\":" + json(r[6]) + ",\"productName\":" + json(r[7])
						+ ",\"productDescription\":" + json(r[8]) + ",\"efoLink\":" + json(r[9])
						+ ",\"fdvLink\":" + json(r[10]) + ",\"image\":" + json(r[11]) + "}";
			} else {
				entry = "{\"@id\":" + json(r[2]) + "}";
			}
			sections.get(r[1]).add(entry);
		}
		return "{\"dataUpdate\":{\"@versionFrom\":" + json(String.valueOf(from))
				+ ",\"@versionTo\":" + json(String.valueOf(to))
				+ ",\"addGroups\":" + section("group", sections.get("group"))
				+ ",\"addProducts\":" + section("product", sections.get("product"))
				+ ",\"removeGroups\":" + section("group", sections.get("removeGroup"))
				+ ",\"removeProducts\":" + section("product", sections.get("removeProduct")) + "}}";
	}

	private static String section(String key, List<String> entries) {
		String value = entries.size() == 1 ? entries.get(0) : "[" + String.join(",", entries) + "]";
		return "{\"" + key + "\":" + value + "}";
	}
}
