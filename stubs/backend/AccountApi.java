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
 * Accounts part of the backend stand-in (the user API that GameUserHandler calls): accounts in memory, registered
 * under the server's rules, passwords checked, guests with a generated name and password, SMS codes generated per
 * phone and type and printed on the console, phone binds and password changes that change the stored account.
 * Failed logins answer status 2. Also the user API's smaller calls: charge records, feedback and the count of
 * unclaimed gifts. Tests and the console may read and change the fields.
 */
public class AccountApi {

	/** SMS types the client sends: one-key register, bind a phone, unbind it. */
	static final String SMS_REGISTER = "register", SMS_BIND = "pptvbd", SMS_UNBIND = "pptvjb";

	public static class Account {
		public final int id;
		public String username, password, phone;
		public boolean guest;

		Account(int id, String username, String password) {
			this.id = id;
			this.username = username;
			this.password = password;
		}
	}

	public final List<Account> accounts = new ArrayList<Account>();
	/** Captcha codes by guid: the captcha endpoint puts them, a password change spends them. */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** The last SMS code sent, by phone + "/" + type. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	/** Charge records: username, gid, order_no, amount, payment, time, payed, gname, game_icon. */
	public final List<JSONObject> payRecords = new ArrayList<JSONObject>();
	public final List<String> feedback = new ArrayList<String>();

	private final Random random = new Random();
	private int nextId = 10001;
	private BackendServer server;

	void register(BackendServer server) {
		this.server = server;
		for (final String call : new String[] { "login", "guest", "register", "upgrade", "register_mobile",
				"send_sms", "bind_phone", "unbind_phone", "change_password", "pay_records", "feedback",
				"gift_count" }) {
			server.on("/api/" + call, new BackendServer.Endpoint() {
				@Override
				public Object handle(Map<String, String> p, HttpExchange ex) throws Exception {
					synchronized (AccountApi.this) {
						return answer(call, p);
					}
				}
			});
		}
	}

	private JSONObject answer(String call, Map<String, String> p) throws Exception {
		String name = p.get("username");
		String password = p.get("password");
		Account a;
		String error;
		switch (call) {
		case "login":
			a = find(name);
			if (a == null) {
				a = guest(p.get("user_id"), null);
			}
			if (a == null) {
				return status(2, "用户不存在");
			}
			if (!a.password.equals(password)) {
				return status(2, "密码错误");
			}
			return user(a, false);
		case "guest":
			a = add("guest" + nextId, randomText(8));
			a.guest = true;
			return user(a, true);
		case "register":
			error = check(name, password);
			if (error != null) {
				return BackendServer.error(error);
			}
			return user(add(name, password), false);
		case "upgrade":
			a = guest(p.get("user_id"), p.get("guest_name"));
			error = a == null ? "游客账号不存在" : check(name, password);
			if (error != null) {
				return BackendServer.error(error);
			}
			a.username = name;
			a.password = password;
			a.guest = false;
			return user(a, false);
		case "register_mobile":
			String phone = p.get("phone");
			if (!isPhone(phone) || find(phone) != null) {
				return BackendServer.error(isPhone(phone) ? "该手机号已注册" : "手机号不正确");
			}
			if (!spendCode(phone, SMS_REGISTER, p.get("code"))) {
				return BackendServer.error("验证码错误");
			}
			a = p.containsKey("user_id") ? guest(p.get("user_id"), p.get("guest_name")) : add(phone, null);
			if (a == null) {
				return BackendServer.error("游客账号不存在");
			}
			a.username = phone;
			a.phone = phone;
			a.password = password != null ? password : p.get("code");
			a.guest = false;
			return user(a, false);
		case "send_sms":
			return sendSms(p.get("phone"), find(name), p.get("type"));
		case "bind_phone":
			a = find(name);
			phone = p.get("phone");
			if (a == null || !a.password.equals(password)) {
				return BackendServer.error("密码错误");
			}
			if (find(phone) != null) {
				return BackendServer.error("该手机号已绑定其他账号");
			}
			if (!spendCode(phone, SMS_BIND, p.get("code"))) {
				return BackendServer.error("验证码错误");
			}
			a.phone = phone;
			return BackendServer.ok();
		case "unbind_phone":
			a = find(name);
			if (a == null || a.phone == null || !spendCode(a.phone, SMS_UNBIND, p.get("code"))) {
				return BackendServer.error("验证码错误");
			}
			// the old phone stays the account's login name until the new one is bound
			return BackendServer.ok();
		case "change_password":
			a = find(name);
			String newPassword = p.get("new_password");
			String captcha = p.get("guid") == null ? null : captchas.remove(p.get("guid"));
			if (a == null || !a.password.equals(p.get("old_password"))) {
				return BackendServer.error("原密码错误");
			}
			if (captcha == null || !captcha.equalsIgnoreCase(p.get("check_code"))) {
				return BackendServer.error("验证码错误");
			}
			if (newPassword == null || !newPassword.matches("\\S{6,14}")) {
				return BackendServer.error("新密码需为6-14位，不能含空格");
			}
			a.password = newPassword;
			return BackendServer.ok();
		case "pay_records":
			JSONArray list = new JSONArray();
			for (JSONObject r : payRecords) {
				if (r.optString("username").equalsIgnoreCase(name) && (p.get("gid") == null || p.get("gid").equals(r.optString("gid")))) {
					list.put(r);
				}
			}
			return BackendServer.ok().put("data", list);
		case "feedback":
			if (p.get("content") == null || p.get("content").trim().length() == 0) {
				return BackendServer.error("请填写反馈内容");
			}
			feedback.add(name + ": " + p.get("content") + " (" + p.get("contact") + ")");
			BackendServer.log("feedback " + feedback.get(feedback.size() - 1));
			return BackendServer.ok();
		case "gift_count":
			int left = 0;
			for (WelcomeApi.Gift g : server.welcome.gifts) {
				left += g.surplus > 0 && !g.codes.containsKey(String.valueOf(name).toLowerCase()) ? 1 : 0;
			}
			return BackendServer.ok().put("data", left);
		default:
			return BackendServer.error("unknown call " + call);
		}
	}

	/** The account whose user name (any case) or bound phone this is. */
	public Account find(String name) {
		for (Account a : accounts) {
			if (name != null && (name.equalsIgnoreCase(a.username) || name.equals(a.phone))) {
				return a;
			}
		}
		return null;
	}

	/** The guest account of this id, and of this name when one is given. */
	private Account guest(String id, String name) {
		for (Account a : accounts) {
			if (a.guest && String.valueOf(a.id).equals(id) && (name == null || name.equalsIgnoreCase(a.username))) {
				return a;
			}
		}
		return null;
	}

	private Account add(String name, String password) {
		Account a = new Account(nextId++, name, password);
		accounts.add(a);
		return a;
	}

	/** The server's rules for a new user name and password; null when they pass. */
	private String check(String name, String password) {
		if (name == null || !name.matches("[A-Za-z0-9_]{6,20}") || name.matches("\\d+")) {
			return "用户名需为6-20位字母、数字或下划线，且不能全为数字";
		}
		if (find(name) != null) {
			return "用户名已被注册";
		}
		if (password == null || !password.matches("\\S{6,14}")) {
			return "密码需为6-14位，不能含空格";
		}
		return null;
	}

	private JSONObject sendSms(String phone, Account account, String type) throws Exception {
		if (!isPhone(phone)) {
			return BackendServer.error("手机号不正确");
		}
		Account owner = find(phone);
		if (SMS_UNBIND.equals(type) ? account == null || !phone.equals(account.phone) : owner != null) {
			return BackendServer.error(SMS_UNBIND.equals(type) ? "该手机号未绑定此账号" : "该手机号已注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone + "/" + type, code);
		BackendServer.log("SMS to " + phone + " (" + type + "): code " + code);
		return BackendServer.ok();
	}

	private boolean spendCode(String phone, String type, String code) {
		return code != null && code.equals(smsCodes.get(phone + "/" + type)) && smsCodes.remove(phone + "/" + type) != null;
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	private static JSONObject status(int status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	private JSONObject user(Account a, boolean withPassword) throws Exception {
		JSONObject data = new JSONObject().put("user_id", a.id).put("username", a.username)
				.put("is_guest", a.guest ? 1 : 0).put("session_id", randomText(16)).put("phone", a.phone)
				.put("password", withPassword ? a.password : null);
		return BackendServer.ok().put("data", data);
	}

	private String randomText(int length) {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
