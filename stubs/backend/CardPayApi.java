package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Card, Mo9, Tenpay, G-coin and JD part of the backend stand-in (billing can't be had): orders are created and
 * stay unpaid, and every order query answers unpaid (status 0) until a test's own {@link #markPaid} call. Card
 * numbers must have the length of a phone card (15, 17 or 19 digits); G-coin payments check the pay password
 * ({@link #payPassword}) and the balance of the welcome part's G-coin account.
 */
public class CardPayApi {

	/** Key that the card screens encrypt Shengfutong card data with. */
	private static final String SFT_CARD_KEY = "YOUR_APP_KEY";

	/** The G-coin pay password of every player. */
	public volatile String payPassword = "123456";
	/** Orders by id: "paid" false until markPaid. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

	private final AtomicInteger next = new AtomicInteger(1001);
	private BackendServer server;

	/** For tests only: the order counts as paid from now on. */
	public void markPaid(String orderId) throws Exception {
		orders.get(orderId).put("paid", true);
	}

	void register(BackendServer server) {
		this.server = server;
		for (final String path : new String[] { "/app/mobile/shenzhoufu", "/api/yeepay/check.php", "/app/mobile/sft_m",
				"/app/mobile/sft_m/pay", "/api/pay/order_query", "/api/pay/order_status", "/api/pay/mo9",
				"/api/pay/tenpay", "/api/pay/gpay", "/api/pay/jd" }) {
			server.on(path, new BackendServer.Endpoint() {
				@Override
				public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
					return answer(path, p);
				}
			});
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		JSONObject order = p.get("oid") == null ? null : orders.get(p.get("oid"));
		boolean paid = order != null && order.getBoolean("paid");
		switch (path) {
		case "/app/mobile/shenzhoufu":
			if (!String.valueOf(p.get("tpp_id")).matches("[123]")) {
				return new JSONObject().put("status", 0).put("oid", "").put("message", "充值卡卡号不正确");
			}
			order = order("SZF", "神州付", p.get("amount"), p);
			BackendServer.log("神州付 order " + order.getString("oid") + " card " + p.get("card_no") + ", " + p.get("card_money") + "元");
			return new JSONObject().put("status", 1).put("oid", order.getString("oid")).put("message", "");
		case "/api/yeepay/check.php":
		case "/api/pay/order_query":
			return new JSONObject().put("status", paid ? 1 : 0).put("message", paid ? "支付成功" : "订单未支付");
		case "/api/pay/order_status":
			int status = paid ? 1 : 0;
			return new JSONObject().put("status", status).put("message", paid ? "支付成功" : "订单未支付")
					.put("charge_money", order == null ? 0 : order.getDouble("amount"))
					.put("result", new JSONObject().put("status", status).toString());
		case "/app/mobile/sft_m":
			if (!String.valueOf(p.get("inst_code")).matches("CM|UC|CT")) {
				return new JSONObject().put("status", 0).put("message", "充值卡卡号不正确");
			}
			order = order("SFT", "盛付通", p.get("amount"), p);
			String id = order.getString("oid");
			order.put("token_id", "T" + id).put("card_value", p.get("card_value"));
			return BackendServer.ok().put("result", new JSONObject().put("order_no", id).put("token_id", "T" + id)
					.put("session_id", "S" + id).put("trans_no", "N" + id).put("trans_status", "0"));
		case "/app/mobile/sft_m/pay":
			order = orders.get(String.valueOf(p.get("order_no")));
			if (order == null || !order.getString("token_id").equals(p.get("token_id"))) {
				return new JSONObject().put("status", 0).put("message", "订单不存在");
			}
			String[] card = sftCard(p.get("card_info")).split("_");
			if (card.length != 3 || !card[2].equals(order.getString("card_value"))) {
				return new JSONObject().put("status", 0).put("message", "充值卡信息有误");
			}
			order.put("card", card[0]);
			BackendServer.log("盛付通 order " + order.getString("oid") + " card " + card[0] + ", " + card[2] + "元: unpaid");
			return BackendServer.ok().put("result", new JSONObject().put("order_no", order.getString("oid"))
					.put("payment_status", "0").put("trans_status", "0"));
		case "/api/pay/mo9":
			order = order("MO9", "mo9", p.get("amount"), p);
			return BackendServer.ok().put("result", server.content.page("mo9") + "?invoice=" + order.getString("oid")
					+ "&amount=" + p.get("amount"));
		case "/api/pay/tenpay":
			order = order("CFT", "财付通", p.get("amount"), p);
			return new JSONObject().put("status", 1).put("message", order.getString("oid"))
					.put("result", server.content.page("tenpay") + "?oid=" + order.getString("oid"));
		case "/api/pay/gpay":
			String user = String.valueOf(p.get("username")).toLowerCase();
			Long coins = server.welcome.coins.get(user);
			long balance = coins == null ? server.welcome.defaultCoins : coins;
			if (!payPassword.equals(p.get("pay_pwd"))) {
				return BackendServer.error("支付密码错误");
			}
			if (Double.parseDouble(p.get("coin")) > balance) {
				return BackendServer.error("G币余额不足");
			}
			order = order("GB", "G币", p.get("coin"), p);
			return BackendServer.ok().put("oid", order.getString("oid"));
		case "/api/pay/jd":
			order = order("JD", "京东支付", p.get("amount"), p);
			return BackendServer.ok().put("data", new JSONObject().put("oid", order.getString("oid")));
		default:
			return BackendServer.error("unknown call");
		}
	}

	private JSONObject order(String prefix, String channel, String amount, Map<String, String> p) throws Exception {
		String id = prefix + next.getAndIncrement();
		JSONObject order = new JSONObject().put("oid", id).put("channel", channel).put("amount", Double.parseDouble(amount))
				.put("username", p.get("username")).put("gid", p.get("gid")).put("roid", p.get("roid"))
				.put("pid", p.get("pid")).put("paid", false);
		orders.put(id, order);
		BackendServer.log(channel + " order " + id + ": " + amount + " for " + p.get("username") + " (gid " + p.get("gid")
				+ "), unpaid");
		return order;
	}

	/** The Shengfutong card data: Base64 of 3DES-ECB("cardNo_password_cardAmount"). */
	private static String sftCard(String cardInfo) {
		try {
			byte[] key = new byte[24];
			byte[] given = SFT_CARD_KEY.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < key.length; i++) {
				key[i] = given[i % given.length];
			}
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(cardInfo)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
