// Stand-in for the outside servers the app calls (README): one HTTP server on port 80 and one HTTPS
// server on port 443 of this machine (stubs/hosts points every host the code names here). It dispatches
// on the Host header and the path to the routes each part registers, and keeps their state in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** One endpoint's work: computes the reply from the request and the server's state. */
	public interface Route {
		Reply handle(Call call) throws Exception;
	}

	/** A request as the routes see it. */
	public static final class Call {
		public final String method, host, path, body;
		public final Map<String, String> query = new LinkedHashMap<>();

		Call(HttpExchange ex) throws Exception {
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
			path = ex.getRequestURI().getPath();
			parseForm(ex.getRequestURI().getRawQuery(), query);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			in.transferTo(out);
			body = out.toString(StandardCharsets.UTF_8);
		}

		/** The body as a JSON object; an empty object when it is empty or not JSON. */
		public JSONObject json() {
			try {
				JSONObject o = JSON.parseObject(body);
				return o == null ? new JSONObject() : o;
			} catch (RuntimeException e) {
				return new JSONObject();
			}
		}

		/** The body as form fields. */
		public Map<String, String> form() {
			Map<String, String> m = new LinkedHashMap<>();
			parseForm(body, m);
			return m;
		}

		static void parseForm(String raw, Map<String, String> into) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** What a route answers. */
	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(Object o) {
			return text(200, "application/json;charset=utf-8", JSON.toJSONString(o));
		}

		public static Reply text(int status, String type, String s) {
			return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static StandInServer running;
	private final Map<String, Route> routes = new LinkedHashMap<>();

	/** Starts the server once per process, with every part's routes. */
	public static synchronized StandInServer start() {
		if (running == null) {
			StandInServer s = new StandInServer();
			s.on("api.videoshop.example", "/", call -> Reply.text(200, "text/plain", "ok"));
			StbRoutes.register(s);
			KidsRoutes.register(s);
			WsPayRoutes.register(s);
			PlayerRoutes.register(s);
			PushRoutes.register(s);
			try {
				s.listen(80, false);
				s.listen(443, true);
				s.listen(9001, false);
				s.listen(9912, true);
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server cannot listen", e);
			}
			running = s;
		}
		return running;
	}

	/**
	 * Registers a route for a host and a path; a path ending in "/" takes everything under it.
	 * Returns the route it replaces, or null.
	 */
	public synchronized Route on(String host, String path, Route route) {
		return routes.put(host + path, route);
	}

	private synchronized Route find(String host, String path) {
		Route exact = routes.get(host + path);
		if (exact != null) {
			return exact;
		}
		String best = null;
		for (String key : routes.keySet()) {
			if (key.endsWith("/") && (host + path).startsWith(key) && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private void listen(int port, boolean tls) throws Exception {
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
		HttpServer server;
		if (tls) {
			HttpsServer https = HttpsServer.create(address, 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server = https;
		} else {
			server = HttpServer.create(address, 50);
		}
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** The key pair the build made (stubs/build.sh), which the test JVM also trusts. */
	private static SSLContext sslContext() throws Exception {
		String file = System.getProperty("javax.net.ssl.trustStore");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			Call call = new Call(ex);
			Route route = find(call.host, call.path);
			reply = route == null ? Reply.text(404, "text/plain", "no route for " + call.host + call.path)
					: route.handle(call);
		} catch (Exception e) {
			reply = Reply.text(500, "text/plain", String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Exception ignored) {
			// the client went away
		} finally {
			ex.close();
		}
	}
}
