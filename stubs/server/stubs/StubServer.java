/*
 * Stand-in for the app's outside servers, which can't be had here: one HTTP server on port 80 of
 * the address the hosts file (src/test/hosts, given to the JVM by the pom) names for localhost. It
 * answers each fixed host name of the app with its own stand-in: the CMS backend (CmsStub), the
 * calroren union's config, ad and tracking addresses (UnionStub) and the scores site (BifenStub).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

	private static HttpServer server;

	/**
	 * Starts the server once; later calls do nothing. Robolectric may load this class again in
	 * another sandbox of the same JVM: the server the first one started goes on answering.
	 */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
		hosts.put("cms.selnelia.example", new CmsStub());
		UnionStub union = new UnionStub();
		hosts.put("app.calroren.com", union);
		hosts.put("app-conf.adsdk.example", union);
		hosts.put("tj.adsdk.example", union);
		hosts.put("m.188bifen.com", new BifenStub());
		InetAddress address = InetAddress.getByName("localhost");
		try {
			server = HttpServer.create(new InetSocketAddress(address, 80), 50);
		} catch (BindException e) {
			// Only a server of an earlier sandbox may hold the port (port 80 needs root).
			new Socket(address, 80).close();
			return;
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
				HttpHandler handler = hosts.get(host);
				try {
					if (handler == null)
						reply(exchange, 404, "text/plain", "no such host " + host);
					else
						handler.handle(exchange);
				} catch (RuntimeException e) {
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The query string's and a form body's parameters, URL-decoded. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String name = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	public static void reply(HttpExchange exchange, int code, String contentType, String body) throws IOException {
		reply(exchange, code, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		if (contentType != null)
			exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A data file of stubs/data, as text. */
	public static String data(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs", "data", name)), StandardCharsets.UTF_8);
	}
}
