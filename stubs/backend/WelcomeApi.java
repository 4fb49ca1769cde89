package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Welcome-page part of the backend stand-in: the badge counts, banner, notice, gifts (claimed per user, stock
 * counted down), real-name checks, G-coin accounts, captchas (code printed on the console, checked by the password
 * change of {@link AccountApi}), the coupon pop-up flag and the cash coupons. Tests may change the public fields; the
 * system property {@code vas.realname=true} at the server's start turns the real-name check switch on.
 */
public class WelcomeApi {

	/** Badge counts of the feedback, settings and welfare tiles (gifts and coupons are counted). */
	public volatile int feedbackTip = 1, settingsTip = 0, welfareTip = 2;
	public volatile boolean banner = true, notice = true;
	/** 1: the welcome page tells the player about new coupons (every third visit). */
	public volatile int couponPop = 1;
	/** G-coin balance of users not in {@link #coins}. */
	public volatile long defaultCoins = 120;
	public final Map<String, Long> coins = new ConcurrentHashMap<String, Long>();
	/** Users whose real name is verified (lower case). */
	public final List<String> verified = new ArrayList<String>();
	public final List<Gift> gifts = new ArrayList<Gift>();
	/** Coupons of every player: stat 0 usable, 1 locked, 2 used. */
	public final List<JSONObject> coupons = new ArrayList<JSONObject>();

	public static class Gift {
		public final int sid;
		public final String title, usage;
		public int surplus;
		/** Codes given out, by user name (lower case). */
		public final Map<String, String> codes = new ConcurrentHashMap<String, String>();

		Gift(int sid, String title, String usage, int surplus) {
			this.sid = sid;
			this.title = title;
			this.usage = usage;
			this.surplus = surplus;
		}
	}

	private final Random random = new Random();
	private BackendServer server;

	WelcomeApi() {
		gifts.add(new Gift(1, "新手礼包", "进入游戏后在“设置-兑换码”中输入兑换码领取", 100));
		gifts.add(new Gift(2, "VIP礼包", "在游戏内邮箱“兑换”页输入兑换码", 0));
		try {
			coupons.add(coupon("C1001", "1", 10, 50, "2099/12/31", "新手现金券", 0));
			coupons.add(coupon("C1002", "2", 30, 100, "2099/12/31", "VIP现金券", 0));
			coupons.add(coupon("C0901", "1", 5, 20, "2023/12/31", "节日现金券", 2));
			coupons.add(coupon("C1003", "1", 500, 500, "2099/12/31", "全额现金券", 0));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void register(BackendServer server) {
		this.server = server;
		if (Boolean.getBoolean("vas.realname")) {
			try {
				server.content.switches.put("idcard_verify", true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		for (final String call : new String[] { "welcome_tip", "slides", "notices", "gifts", "gift_claim",
				"idcard_check", "idcard_bind", "ginfo", "captcha", "coupon_pop", "coupons" }) {
			server.on("/api/" + call, new BackendServer.Endpoint() {
				@Override
				public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
					synchronized (WelcomeApi.this) {
						return answer(call, p);
					}
				}
			});
		}
	}

	private JSONObject answer(String call, Map<String, String> p) throws Exception {
		String user = String.valueOf(p.get("username")).toLowerCase();
		ContentApi content = server.content;
		switch (call) {
		case "welcome_tip":
			int unclaimed = 0;
			for (Gift g : gifts) {
				unclaimed += g.surplus > 0 && !g.codes.containsKey(user) ? 1 : 0;
			}
			JSONObject counts = new JSONObject().put("a1", 0).put("a2", feedbackTip).put("a3", settingsTip)
					.put("a4", unclaimed).put("a5", current(null).length()).put("a6", welfareTip);
			return new JSONObject().put("status", 0).put("message", "").put("data", counts);
		case "slides":
			JSONArray slides = new JSONArray();
			if (banner) {
				slides.put(new JSONObject().put("type", "1")
						.put("landscape_img", content.image("banner_land", 1280, 720, "#2060A0"))
						.put("portrait_img", content.image("banner_port", 720, 1280, "#2060A0"))
						.put("link", content.page("banner")));
			}
			return BackendServer.ok().put("data", slides);
		case "notices":
			JSONArray notices = new JSONArray();
			if (notice) {
				notices.put(new JSONObject().put("title", "停服维护公告").put("type", "1").put("outer_link", "")
						.put("new_content", "").put("content", "<h3>停服维护公告</h3><p>本周四 6:00-8:00 停服维护。</p>"));
			}
			return BackendServer.ok().put("data", notices);
		case "gifts":
			JSONArray list = new JSONArray();
			for (Gift g : gifts) {
				String code = g.codes.get(user);
				list.put(new JSONObject().put("sid", g.sid).put("title", g.title).put("info", g.usage)
						.put("pic", content.image("gift" + g.sid, 96, 96, "#E08020")).put("status", code != null ? 1 : 0)
						.put("code", code == null ? "" : code).put("usage", g.usage).put("surplus", g.surplus)
						.put("time", "1704067200").put("ctype", "1").put("service_name", "全服")
						.put("items", new JSONArray()
								.put(new JSONObject().put("icon_url", content.image("gold", 48, 48, "#E0C020"))
										.put("name", "金币").put("grade", "1000"))
								.put(new JSONObject().put("icon_url", content.image("potion", 48, 48, "#C02020"))
										.put("name", "体力药水").put("grade", "5"))));
			}
			return BackendServer.ok().put("data", list);
		case "gift_claim":
			for (Gift g : gifts) {
				if (String.valueOf(g.sid).equals(p.get("sid"))) {
					if (g.codes.containsKey(user)) {
						return BackendServer.error("您已领取过该礼包");
					}
					if (g.surplus <= 0) {
						return BackendServer.error("礼包已领完");
					}
					g.surplus--;
					String code = "GIFT" + (100000 + random.nextInt(900000));
					g.codes.put(user, code);
					return BackendServer.ok().put("data", code);
				}
			}
			return BackendServer.error("礼包不存在");
		case "idcard_check":
			return new JSONObject().put("status", verified.contains(user) ? 1 : 0).put("message", "");
		case "idcard_bind":
			String id = p.get("idcard");
			if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
				return new JSONObject().put("status", 0).put("message", "身份证号码无效");
			}
			verified.add(user);
			return BackendServer.ok();
		case "ginfo":
			Long balance = coins.get(user);
			return BackendServer.ok().put("data", new JSONObject().put("coin_balance", balance == null ? defaultCoins : balance)
					.put("rate", 10).put("coin_tips", "1元=10G币"));
		case "captcha":
			String guid = Long.toHexString(random.nextLong());
			String code = String.valueOf(1000 + random.nextInt(9000));
			server.account.captchas.put(guid, code);
			BackendServer.log("captcha " + guid + ": code " + code);
			return BackendServer.ok().put("data", new JSONObject().put("guid", guid)
					.put("url", content.image("captcha_" + guid, 160, 60, "#E0E0E0")));
		case "coupon_pop":
			return BackendServer.ok().put("coupon_pop", couponPop);
		case "coupons":
			String amount = "1".equals(p.get("is_pay")) ? p.get("amount") : null;
			JSONArray history = new JSONArray();
			for (JSONObject c : coupons) {
				if (c.getInt("stat") != 0) {
					history.put(c);
				}
			}
			return BackendServer.ok().put("data", new JSONObject().put("history", history).put("current", current(amount)));
		default:
			return BackendServer.error("unknown call " + call);
		}
	}

	/** Usable coupons; for a payment only those whose limit the amount reaches. */
	private JSONArray current(String amount) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : coupons) {
			if (c.getInt("stat") == 0 && (amount == null || amount.length() == 0 || Double.parseDouble(amount) >= c.getInt("limit"))) {
				list.put(c);
			}
		}
		return list;
	}

	private static JSONObject coupon(String id, String ctype, int money, int limit, String end, String source, int stat)
			throws Exception {
		return new JSONObject().put("id", id).put("cardno", "88" + id.substring(1)).put("ctype", ctype)
				.put("money", String.valueOf(money)).put("limit", limit).put("tm_start", "2024/01/01").put("tm_end", end)
				.put("source", source).put("rest", money).put("tm_fetch", 1704067200L).put("stat", stat).put("sid", "")
				.put("gid", "");
	}
}
