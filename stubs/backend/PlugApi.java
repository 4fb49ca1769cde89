package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The plug client's update endpoint (ServerApi.PLUG_UPDATE_URL) of the backend stand-in: which plug server app is
 * the newest, and its package. By default no newer one; the system property {@code vas.plug.newer} (read when the
 * server starts) or the field below names a newer version code.
 */
public class PlugApi {

	public static final String SETTING = "vas.plug.newer";

	/** Version code of the newest plug server app; not above the client's installed one = no update. */
	public volatile int newestVersion = Integer.getInteger(SETTING, 0);
	/** Epoch seconds from which the client offers the update (0 = at once). */
	public volatile long installTime;

	private String base;

	void register(BackendServer server) {
		base = server.url();
		server.on("/open_api/sdk/update.php", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				int installed = Integer.parseInt(p.get("ver"));
				int newest = newestVersion;
				JSONObject result = new JSONObject().put("ver", String.valueOf(Math.max(installed, newest)));
				if (newest > installed) {
					result.put("title", "插件更新").put("content", "新版插件 " + newest + " 已发布，请更新。")
							.put("url", base + "/open_api/sdk/PptvVasSDKServer" + newest + ".apk")
							.put("install_tm", String.valueOf(installTime)).put("status", 1);
				} else {
					result.put("status", 0);
				}
				BackendServer.log("plug update: installed " + installed + ", newest " + Math.max(installed, newest));
				return BackendServer.ok().put("result", result);
			}
		});
		// The package itself: the bundled stand-in of the server app.
		server.on("/open_api/sdk/PptvVasSDKServer", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				return Files.readAllBytes(new File("src/main/assets/PptvVasSDK.apk").toPath());
			}
		});
	}
}
