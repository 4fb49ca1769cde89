package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pay part of the backend stand-in (billing can't be had): the pay screen's defaults and pop-up message, the
 * channel list, and the Alipay, UnionPay, WeChat and full-coupon orders. Orders are created and stay unpaid; the
 * result query answers {@link #unpaidStatus} for them until a test's own {@link #markPaid} call. Tests and the
 * console may change the public fields.
 */
public class PayApi {

	/** Channel the pay screen starts with. */
	public volatile int defaultPayType = 32;
	/** Welfare tip of the pay screen ("" = none) and the player's VIP level. */
	public volatile String welfareTip = "VIP1专享：充值满100元额外赠送10%元宝", vipLevel = "1";
	public volatile String popTitle = "充值说明", popContent = "充值成功后元宝将在1分钟内到账，请返回游戏查看。";
	/** What the result query answers for an unpaid order: 0 not paid, 2 waiting. */
	public volatile int unpaidStatus = 0;
	/**
	 * Channels offered: pay id, can a cash coupon go with it (1 yes, 2 no). 118, 92 and 116 show under one name;
	 * the picker's last row of that name is 92 while a coupon is chosen and 116 without one.
	 */
	public final JSONArray channels = new JSONArray();
	/** Orders by id: channel, user, amount, coupon, "paid" false until markPaid. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

	private final AtomicInteger next = new AtomicInteger(5001);
	private volatile String lastOrder;
	private BackendServer server;

	PayApi() {
		int[][] items = { { 32, 1 }, { 113, 1 }, { 118, 2 }, { 92, 1 }, { 94, 1 }, { 90, 1 }, { 70, 1 }, { 86, 1 },
				{ 99, 2 }, { 116, 2 }, { 88, 1 } };
		try {
			for (int[] item : items) {
				channels.put(new JSONObject().put("pay_id", String.valueOf(item[0])).put("pay_icon", "")
						.put("can_use_cash", item[1]));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests only: the order counts as paid from now on. */
	public void markPaid(String orderId) throws Exception {
		orders.get(orderId).put("paid", true);
	}

	/** The id of the order created last (null before the first). */
	public String lastOrder() {
		return lastOrder;
	}

	void register(BackendServer server) {
		this.server = server;
		for (final String path : new String[] { "/app/mobile/alipay/v2", "/app/mobile/umpay/one", "/app/mobile/umpay_s",
				"/api/pay/wechat_order", "/api/pay/full_pay", "/api/pay/result", "/api/pay/cop_pay",
				"/api/pay/pop_message", "/api/pay_items" }) {
			server.on(path, new BackendServer.Endpoint() {
				@Override
				public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
					return answer(path, p);
				}
			});
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		String oid;
		switch (path) {
		case "/app/mobile/alipay/v2":
			oid = order("ALI", "支付宝", p.get("amount"), p.get("username"), p.get("coupon"));
			String signData = "oid=" + oid + "&partner=\"PPTV\"&out_trade_no=\"" + oid + "\"&subject=\"game\"&total_fee=\""
					+ p.get("amount") + "\"";
			// The sign is a fixed word, not an RSA signature over sign_data as sign_type says, so
			// Alipay's own check would reject it.
			return BackendServer.ok().put("oid", oid).put("sign", new JSONObject().put("sign_data", signData)
					.put("sign", "stand-in").put("sign_type", "RSA"));
		case "/app/mobile/umpay/one":
			oid = order("UMP", "银联一键支付", p.get("amount"), p.get("username"), p.get("coupon"));
			return BackendServer.ok().put("data", new JSONObject().put("trade_no", "TN" + oid).put("oid", oid)
					.put("username", p.get("username")));
		case "/app/mobile/umpay_s":
			// p1 user, p4 amount, p11 coupon (the caller's order of values)
			oid = order("UPS", "银联", p.get("p4"), p.get("p1"), p.get("p11"));
			return BackendServer.ok().put("data", new JSONObject().put("oid", oid).put("tn", "TN" + oid).put("is_debug", 0)
					.put("tpp_cid", ""));
		case "/api/pay/wechat_order":
			oid = order("WX", "微信", p.get("amount"), p.get("username"), p.get("coupon"));
			return BackendServer.ok().put("data", new JSONObject().put("oid", oid).put("req_str", "oid=" + oid + "&amount="
					+ p.get("amount")));
		case "/api/pay/full_pay":
			oid = order("CPN", "现金劵", p.get("amount"), p.get("username"), p.get("coupon"));
			return new JSONObject().put("status", 0).put("message", "订单" + oid + "未支付").put("orderNo", oid);
		case "/api/pay/result":
			JSONObject order = p.get("oid") == null ? null : orders.get(p.get("oid"));
			if (order == null) {
				return BackendServer.error("订单不存在");
			}
			boolean paid = order.getBoolean("paid");
			return new JSONObject().put("status", paid ? 1 : unpaidStatus).put("message", paid ? "支付成功" : "订单未支付");
		case "/api/pay/cop_pay":
			boolean hasCoupon = false;
			synchronized (server.welcome) {
				for (JSONObject c : server.welcome.coupons) {
					hasCoupon |= c.getInt("stat") == 0;
				}
			}
			return BackendServer.ok().put("has_coupon", hasCoupon ? 1 : 0)
					.put("pay_type", new JSONObject().put("id", defaultPayType)).put("level", welfareTip)
					.put("vip_level", vipLevel);
		case "/api/pay/pop_message":
			return BackendServer.ok().put("data", new JSONObject().put("title", popTitle).put("content", popContent));
		case "/api/pay_items":
			return BackendServer.ok().put("data", channels);
		default:
			return BackendServer.error("unknown call");
		}
	}

	private String order(String prefix, String channel, String amount, String user, String coupon) throws Exception {
		String oid = prefix + next.getAndIncrement();
		orders.put(oid, new JSONObject().put("oid", oid).put("channel", channel).put("amount", amount)
				.put("username", user).put("coupon", coupon == null ? "" : coupon).put("paid", false));
		lastOrder = oid;
		BackendServer.log(channel + " order " + oid + ": " + amount + "元"
				+ (coupon == null || coupon.length() == 0 ? "" : ", coupon " + coupon) + ", unpaid");
		return oid;
	}
}
