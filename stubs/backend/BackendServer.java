package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK's backend (accounts, content, orders, switches, statistics, update), which can't be had:
 * a small HTTP server on a free loopback port, state in memory. {@link #start()} points the SDK's HTTP helpers at
 * it through the system property {@code vas.server}. Each area's endpoints live in an *Api class of this package.
 */
public class BackendServer {

	public static final String SETTING = "vas.server";

	private final HttpServer server;
	public final StatsApi stats = new StatsApi();
	public final ContentApi content = new ContentApi();
	public final PlugApi plug = new PlugApi();
	public final CardPayApi cardPay = new CardPayApi();
	public final PayApi pay = new PayApi();
	public final WelcomeApi welcome = new WelcomeApi();
	public final UpdateApi update = new UpdateApi();
	public final AccountApi account = new AccountApi();

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		stats.register(this);
		content.register(this);
		plug.register(this);
		cardPay.register(this);
		pay.register(this);
		welcome.register(this);
		update.register(this);
		account.register(this);
	}

	/** Starts a server and sets {@code vas.server} to it. */
	public static BackendServer start() throws IOException {
		BackendServer s = new BackendServer();
		s.server.start();
		System.setProperty(SETTING, s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		if (url().equals(System.getProperty(SETTING))) {
			System.clearProperty(SETTING);
		}
	}

	/** What the console shows of the server's side: one line a message. */
	public static void log(String msg) {
		System.out.println("[server] " + msg);
	}

	/** One handler a path; the request's query and form fields arrive decoded in {@code params}. */
	public interface Endpoint {
		Object handle(Map<String, String> params, HttpExchange ex) throws Exception;
	}

	public void on(String path, final Endpoint endpoint) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				byte[] body;
				String type = "application/json; charset=utf-8";
				try {
					Object answer = endpoint.handle(params(ex), ex);
					if (answer instanceof byte[]) {
						body = (byte[]) answer;
						type = "application/octet-stream";
					} else {
						body = String.valueOf(answer).getBytes("UTF-8");
						if (!(answer instanceof JSONObject)) {
							type = "text/plain; charset=utf-8";
						}
					}
				} catch (Exception e) {
					log(ex.getRequestURI() + " failed: " + e);
					body = error(e.toString()).toString().getBytes("UTF-8");
				}
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	/** A path whose handler answers by itself (status, headers, streaming). */
	public void raw(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("status", 1).put("message", "");
	}

	public static JSONObject error(String message) {
		try {
			return new JSONObject().put("status", -1).put("message", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		if (buf.size() > 0) {
			parse(buf.toString("UTF-8"), p);
		}
		return p;
	}

	private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (pair.length() > 0) {
				into.put(pair, "");
			}
		}
	}
}
