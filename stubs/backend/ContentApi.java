package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Content part of the backend stand-in: feature switches with the floating-menu buttons, the exit banner, and the
 * images and pages that its answers point at (on this server). Tests and the console may change the fields; the
 * system property {@code vas.paypop=true} at the server's start turns the pay pop-up message's switch on.
 */
public class ContentApi {

	/** The switch state the SDK reads (GetSwitchStateAsync). */
	public final JSONObject switches;
	/** Whether the exit dialog gets a banner; without one it shows its centre text. */
	public volatile boolean exitBanner = true;
	/** Customer-service replies the player has not read ("0" = none). */
	public volatile String unread = "2";

	private String base;

	ContentApi() {
		try {
			switches = new JSONObject().put("win_show", true).put("guest_reg", true).put("quick_reg", true)
					.put("username_reg", true).put("account_login", true).put("coin_charge", true)
					.put("set_pay_pwd", true).put("idcard_verify", false).put("coin_charge_url", "")
					.put("set_pay_pwd_url", "").put("pay_pop_win", Boolean.getBoolean("vas.paypop"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void register(BackendServer server) {
		base = server.url();
		server.on("/api/switch", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				JSONObject data = new JSONObject(switches.toString());
				data.put("fbtns", new JSONArray()
						.put(button("账户", "account", "#3F7FBF"))
						.put(button("礼包", "gift", "#3FBF5F"))
						.put(button("论坛", "forum", "#BF7F3F")));
				return BackendServer.ok().put("data", data);
			}
		});
		server.on("/api/exit_banner", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				if (!exitBanner) {
					return new JSONObject().put("status", 0).put("message", "no banner");
				}
				return BackendServer.ok().put("data", new JSONObject().put("image_url", image("exit", 600, 240, "#D04040"))
						.put("banner_url", page("exit_banner")).put("category", "webview"));
			}
		});
		server.on("/api/unread", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				return BackendServer.ok().put("data", unread);
			}
		});
		server.on("/img/", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				return png(Integer.parseInt(p.get("w")), Integer.parseInt(p.get("h")),
						Integer.parseInt(p.get("c"), 16));
			}
		});
		server.on("/page/", new BackendServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
				String name = ex.getRequestURI().getPath().substring("/page/".length());
				return "<html><body><h1>" + name + "</h1></body></html>";
			}
		});
	}

	private JSONObject button(String name, String page, String color) throws Exception {
		return new JSONObject().put("name", name).put("url", page(page)).put("icon", image(page, 64, 64, color))
				.put("show", true).put("red_dot", false);
	}

	/** URL of a solid image of this server. */
	public String image(String name, int w, int h, String color) {
		return base + "/img/" + name + ".png?w=" + w + "&h=" + h + "&c=" + color.substring(1);
	}

	/** URL of a page of this server. */
	public String page(String name) {
		return base + "/page/" + name;
	}

	/** A solid RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws Exception {
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			deflated.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream ih = new DataOutputStream(ihdr);
		ih.writeInt(w);
		ih.writeInt(h);
		ih.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", deflated.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
