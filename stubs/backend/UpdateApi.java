package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Update part of the backend stand-in: the game's version data (/api/game_version) and the package file that it
 * offers (/files/..., a file of made-up bytes), sent with its length in small chunks, slowly enough to pause, and
 * from a given byte on for a Range request. By default no newer version is offered; {@link #newer} (set from the
 * system property {@code vas.update=newer} when the server starts) offers one.
 */
public class UpdateApi {

	public volatile boolean newer = "newer".equals(System.getProperty("vas.update"));
	public volatile int versionCode = 2;
	public volatile String versionName = "6.1.0";
	public volatile String notes = "1. 新增跨服战场\n2. 修复已知问题";
	/** "1" lets the player update next time. */
	public volatile String nextTimeFlag = "1";
	/**
	 * The package file goes out in chunks of chunkSize bytes, one every chunkDelayMs: about 20 s in all, longer than
	 * the console waits after a command, so that it can pause a download.
	 */
	public volatile int fileSize = 512 * 1024, chunkSize = 8 * 1024, chunkDelayMs = 300;
	/** The first byte sent for each request of the package file (0, or where a Range asked to go on). */
	public final List<Integer> sentFrom = new CopyOnWriteArrayList<Integer>();

	private String base;

	void register(BackendServer server) {
		base = server.url();
		server.on("/api/game_version", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				JSONObject data = new JSONObject().put("version_code", 0);
				if (newer) {
					data.put("version_code", versionCode).put("version_name", versionName)
							.put("size", String.format(Locale.US, "%.2f", fileSize / 1048576f))
							.put("update_info", notes).put("next_time_flag", nextTimeFlag).put("url", fileUrl());
				}
				BackendServer.log("game version for gid " + p.get("gid") + ": "
						+ (newer ? versionName + " (" + versionCode + ")" : "no newer version"));
				return BackendServer.ok().put("data", data);
			}
		});
		server.raw("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				send(ex);
			}
		});
	}

	public String fileUrl() {
		return base + "/files/game_" + versionCode + ".apk";
	}

	/** The package file's bytes (the same for a version code). */
	public byte[] file() {
		// The package is seeded random bytes, not a real APK, so Android's installer would reject
		// it even though the Content-Type sent with it names an APK.
		byte[] b = new byte[fileSize];
		new Random(versionCode).nextBytes(b);
		return b;
	}

	private void send(HttpExchange ex) throws IOException {
		byte[] file = file();
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		if (from >= file.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			ex.sendResponseHeaders(416, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
			ex.sendResponseHeaders(206, file.length - from);
		} else {
			ex.sendResponseHeaders(200, file.length);
		}
		sentFrom.add(from);
		BackendServer.log(ex.getRequestURI().getPath() + ": " + file.length + " bytes, sending from byte " + from);
		OutputStream out = ex.getResponseBody();
		try {
			for (int i = from; i < file.length; i += chunkSize) {
				out.write(file, i, Math.min(chunkSize, file.length - i));
				out.flush();
				Thread.sleep(chunkDelayMs);
			}
		} catch (IOException e) {
			// the client stopped reading (paused)
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			ex.close();
		}
	}
}
