package backend;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Statistics endpoint of the backend stand-in: records each report, prints it and answers "ok". */
public class StatsApi {

	/** The client adds these key bytes to the query's UTF-8 bytes before Base64 (ServerApiUtil.encodeParams). */
	private static final String KEY = "ENCODING_KEY";

	/** Each report received, as its plain query string. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	void register(BackendServer server) {
		server.on("/data/1.php", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> params, HttpExchange ex) {
				String report = decode(ex.getRequestURI().getRawQuery());
				received.add(report);
				BackendServer.log("stats " + report);
				return "ok";
			}
		});
	}

	/** True once a report with {@code evt=<evt>} has arrived. */
	public boolean has(String evt) {
		synchronized (received) {
			for (String r : received) {
				if (("&" + r + "&").contains("&evt=" + evt + "&")) {
					return true;
				}
			}
		}
		return false;
	}

	private static String decode(String blob) {
		if (blob == null) {
			return "";
		}
		try {
			byte[] bytes = Base64.decode(blob, Base64.DEFAULT);
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (bytes[i] - (byte) KEY.charAt(i % KEY.length()));
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return blob;
		}
	}
}
