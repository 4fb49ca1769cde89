/*
 * Each public method names an API path and its form fields, passes them to call, and converts the
 * parsed JSON. Account answers go through toUserResult and the "1#"/"0&" strings through toText.
 * Status-1 payloads are taken out by data or list, and the rest are read field by field into model
 * objects. call drops pairs with a null value, posts to BASE_URL plus the path, and returns null
 * for an empty or non-JSON body, so every converter first checks for null. No state is kept
 * between calls.
 */
package com.ixraren.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.Banner;
import com.ixraren.vassdk.model.Gift;
import com.ixraren.vassdk.model.GiftChildItem;
import com.ixraren.vassdk.model.IcardInfo;
import com.ixraren.vassdk.model.NoticeInfo;
import com.ixraren.vassdk.model.PayItemInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.VoucherList;
import com.ixraren.vassdk.model.WelcomeTip;
import com.ixraren.vassdk.utils.download.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user and content API: blocking calls (run them off the UI thread), a path per call under BASE_URL, form
 * fields posted, JSON answers {"status", "message", "data"} (status 1 is success). A missing or unreadable answer
 * gives an empty UserResult (status 0), a "0&message" text, or null where the callers take null as a failure.
 */
public class GameUserHandler {

	private static final String TAG = "vas-sdk-GameUserHandler";
	private static final String BASE_URL = "http://user.vas.example/api/";
	/**
	 * The text handed back to callers when call gave null, used by toText, sendGiftCard and
	 * sendFeedback.
	 */
	private static final String NETWORK_ERROR = "网络连接失败";

	public static UserResult login(String name, String password) {
		return toUserResult(call("login", "username", name, "password", password));
	}

	/** Logs in by name, or by the user id when the name is unknown (guests); -1 means none. */
	public static UserResult loginByUserId(int userId, String name, String password) {
		// String.valueOf turns -1 into the text "-1", which is still posted, because call drops
		// only null values.
		return toUserResult(call("login", "user_id", String.valueOf(userId), "username", name, "password", password));
	}

	/** A new guest account, with its generated name and password. */
	public static UserResult guestLogin() {
		// Sends no fields. The server makes the name and password, and toUserResult picks up the
		// password from data.
		return toUserResult(call("guest"));
	}

	public static UserResult register(String userName, String password) {
		return toUserResult(call("register", "username", userName, "password", password));
	}

	/** Turns the guest account into a regular one with this user name and password; the account stays the same. */
	public static UserResult bindPhone(String userName, String password, int guestUserId, String guestUserName) {
		// Shares its name with the four-string bindPhone below, and the int argument alone selects
		// this overload. The guest is identified by both user_id and guest_name.
		return toUserResult(call("upgrade", "username", userName, "password", password,
				"user_id", String.valueOf(guestUserId), "guest_name", guestUserName));
	}

	/** Binds a phone to the account: "1#..." or "...&message". */
	public static String bindPhone(String userName, String password, String phone, String smsCode) {
		// The detail is empty, so a success with message "ok" reads "1#ok&".
		return toText(call("bind_phone", "username", userName, "password", password, "phone", phone, "code", smsCode), "");
	}

	/** Registers by phone and SMS code (the code is the first password); with a user id the guest gets the phone. */
	public static UserResult registerMobile(String mobile, String password, String smsCode, String userId,
			String userName, int sequence) {
		// userId and userName may be null for a plain registration; call then leaves user_id and
		// guest_name out of the post.
		return toUserResult(call("register_mobile", "phone", mobile, "password", password, "code", smsCode,
				"user_id", userId, "guest_name", userName));
	}

	/** Sends an SMS code of a type (register, bind, unbind): "1#...&phone" or "...&message". */
	public static String sendTypedSms(String phone, String userName, String type) {
		// The phone is the detail, so a success with message "sent" and phone "123" gives
		// "1#sent&123".
		return toText(call("send_sms", "phone", phone, "username", userName, "type", type), phone);
	}

	public static String unbindPhone(String userName, String smsCode) {
		// Uses the same empty-detail form as the four-string bindPhone.
		return toText(call("unbind_phone", "username", userName, "code", smsCode), "");
	}

	public static UserResult changePassword(String userName, String oldPassword, String newPassword, String guid,
			String checkCode) {
		// guid and check_code are sent only when they are not null, like every field here.
		return toUserResult(call("change_password", "username", userName, "old_password", oldPassword,
				"new_password", newPassword, "guid", guid, "check_code", checkCode));
	}

	public static DownloadInfo getGameVersion(String gid) {
		// data gives null when there is no answer or the status is not 1, so the caller gets null
		// rather than a DownloadInfo full of defaults.
		JSONObject data = data(call("game_version", "gid", gid));
		if (data == null) {
			return null;
		}
		DownloadInfo info = new DownloadInfo();
		// Missing fields fall back to 0 from optInt and "" from optString.
		info.versionCode = data.optInt("version_code");
		info.versionName = data.optString("version_name");
		info.size = data.optString("size");
		info.updateInfo = data.optString("update_info");
		info.nextTimeFlag = data.optString("next_time_flag");
		info.url = data.optString("url");
		return info;
	}

	/** Badge counts a1..a6 of the welcome page; status 0 is success here. */
	public static WelcomeTip getWelcomeTip(String gid, String userName) {
		WelcomeTip tip = new WelcomeTip();
		// Parsed without data(), which would treat this endpoint's success as a failure. When the
		// answer has no status field, optInt keeps the tip's own initial status.
		JSONObject json = call("welcome_tip", "gid", gid, "username", userName);
		if (json != null) {
			tip.setStatus(json.optInt("status", tip.getStatus()));
			tip.setMessage(json.optString("message"));
			JSONObject data = json.optJSONObject("data");
			// Fills a1..a6 only when data is an object, and a missing count becomes 0.
			for (int i = 1; data != null && i <= 6; i++) {
				tip.getData().put("a" + i, data.optInt("a" + i));
			}
		}
		return tip;
	}

	public static List<Banner> getSlide() {
		// An empty array gives an empty list here, unlike getNoticeList, which gives null.
		JSONArray array = list(call("slides"));
		if (array == null) {
			return null;
		}
		List<Banner> banners = new ArrayList<Banner>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Banner banner = new Banner();
			// Each element is read as an object with these keys, and any absent key becomes an
			// empty string.
			banner.setType(o.optString("type"));
			banner.setPortraitImg(o.optString("portrait_img"));
			banner.setLandScapeImg(o.optString("landscape_img"));
			banner.setLink(o.optString("link"));
			banners.add(banner);
		}
		return banners;
	}

	/** The notices for the user, null when there are none. */
	public static ArrayList<NoticeInfo> getNoticeList(Context context, String userName) {
		JSONArray array = list(call("notices", "username", userName));
		// A failed answer also gives null, the same as an empty array, so a caller cannot tell the
		// two apart.
		if (array == null || array.length() == 0) {
			return null;
		}
		ArrayList<NoticeInfo> notices = new ArrayList<NoticeInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			NoticeInfo notice = new NoticeInfo();
			notice.setUfrom(o.optString("ufrom"));
			notice.setTitle(o.optString("title"));
			notice.setContent(o.optString("content"));
			notice.setStatus(o.optString("status"));
			notice.setTime(o.optString("time"));
			notice.setSort(o.optString("sort"));
			notice.setOuter_link(o.optString("outer_link"));
			notice.setType(o.optString("type"));
			notice.setImgUrl(o.optString("img_url"));
			notice.setNewContent(o.optString("new_content"));
			notices.add(notice);
		}
		return notices;
	}

	public static List<Gift> getGiftList(String gid, String userName) {
		JSONArray array = list(call("gifts", "gid", gid, "username", userName));
		if (array == null) {
			return null;
		}
		List<Gift> gifts = new ArrayList<Gift>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Gift gift = new Gift();
			gift.setTitle(o.optString("title"));
			gift.setInfo(o.optString("info"));
			gift.setPic(o.optString("pic"));
			gift.setstatus(o.optInt("status"));
			gift.setUsage(o.optString("usage"));
			gift.setTime(o.optString("time"));
			gift.setSid(o.optInt("sid"));
			gift.setSurplus(o.optInt("surplus"));
			gift.setCtype(o.optString("ctype"));
			gift.setGiftGetCode(o.optString("code"));
			gift.setServiceName(o.optString("service_name"));
			List<GiftChildItem> items = new ArrayList<GiftChildItem>();
			// Each gift carries its own items array. A missing array gives an empty child list,
			// never null.
			JSONArray children = o.optJSONArray("items");
			for (int j = 0; children != null && j < children.length(); j++) {
				JSONObject c = children.optJSONObject(j);
				GiftChildItem item = new GiftChildItem();
				item.iconUrl = c.optString("icon_url");
				item.name = c.optString("name");
				item.grade = c.optString("grade");
				items.add(item);
			}
			gift.setChildItemlist(items);
			gifts.add(gift);
		}
		return gifts;
	}

	/** Claims a gift: {"1", code} or {"0", message}. */
	public static String[] sendGiftCard(String gid, String userName, String sid, String ctype) {
		// A network failure and a refusal look the same to the caller, because both start with
		// "0".
		JSONObject json = call("gift_claim", "gid", gid, "username", userName, "sid", sid, "ctype", ctype);
		if (json == null) {
			return new String[] { "0", NETWORK_ERROR };
		}
		if (json.optInt("status") == 1) {
			return new String[] { "1", json.optString("data") };
		}
		return new String[] { "0", json.optString("message") };
	}

	public static boolean hasAvailableGift(String gid, String userName) {
		// Unlike getGiftNotGetCount, the status is not checked. Any answer whose data reads as a
		// number above 0 counts, and a failed call gives false.
		JSONObject json = call("gift_count", "gid", gid, "username", userName);
		return json != null && json.optInt("data") > 0;
	}

	/** The number of gifts not claimed yet, -1 on failure. */
	public static int getGiftNotGetCount(String userName, String gid) {
		JSONObject json = call("gift_count", "gid", gid, "username", userName);
		// Status 1 with data 3 gives 3, so 0 means none are left. Status 0 or no answer gives -1.
		return json != null && json.optInt("status") == 1 ? json.optInt("data") : -1;
	}

	/** The user's charges, of one game or (gid null) of all; null on failure. */
	public static List<VoucherList> getPayRecords(String userName, String gid) {
		// A null gid is dropped by call, so for all games the server receives no gid field at all.
		JSONArray array = list(call("pay_records", "username", userName, "gid", gid));
		if (array == null) {
			return null;
		}
		List<VoucherList> records = new ArrayList<VoucherList>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			VoucherList record = new VoucherList();
			record.setOrderNum(o.optString("order_no"));
			record.setPayAmount(o.optString("amount"));
			record.setPayment(o.optString("payment"));
			record.setTime(o.optString("time"));
			// optBoolean accepts a boolean or the strings "true" and "false"; anything else, such
			// as 1, reads as false.
			record.setPayed(o.optBoolean("payed"));
			record.setGname(o.optString("gname"));
			record.setGid(o.optString("gid"));
			record.setGameIconUrl(o.optString("game_icon"));
			records.add(record);
		}
		return records;
	}

	/** "ok", or the message to show. */
	public static String sendFeedback(Context context, String userName, String content, String contact) {
		JSONObject json = call("feedback", "username", userName, "content", content, "contact", contact);
		if (json == null) {
			return NETWORK_ERROR;
		}
		// Status 1 becomes the fixed text "ok", so callers test for that text rather than a
		// status.
		return json.optInt("status") == 1 ? "ok" : json.optString("message");
	}

	/** The pay channels the server offers, null on failure. */
	public static ArrayList<PayItemInfo> getPayItemList() {
		JSONArray array = list(call("pay_items"));
		if (array == null) {
			return null;
		}
		ArrayList<PayItemInfo> items = new ArrayList<PayItemInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			PayItemInfo item = new PayItemInfo();
			item.setPayIdAndIcon(o.optString("pay_id"), o.optString("pay_icon"));
			// can_use_cash is kept as an int, and an absent field gives 0.
			item.setIsCanUseCash(o.optInt("can_use_cash"));
			items.add(item);
		}
		return items;
	}

	/** Real-name state: 1 verified. */
	public static IcardInfo checkCardBinded(String userName) {
		// toIcardInfo keeps status, message and data as they arrived; null means there was no
		// answer.
		return toIcardInfo(call("idcard_check", "username", userName));
	}

	public static IcardInfo bindCard(String userName, String realName, String idCardNo) {
		return toIcardInfo(call("idcard_bind", "username", userName, "real_name", realName, "idcard", idCardNo));
	}

	/** Posts the name/value pairs (null values left out); null when there is no readable answer. */
	static JSONObject call(String path, String... pairs) {
		Bundle params = new Bundle();
		// Reads pairs two at a time, and a trailing name without a value is ignored: ("a","1","b")
		// posts only a=1.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				params.putString(pairs[i], pairs[i + 1]);
			}
		}
		String body = HttpUtils.httpPost(BASE_URL + path, params);
		// An empty or null body means the request failed or returned nothing.
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		// Any parse error, not only JSONException, is logged as a warning (which prints only in
		// debug mode) and becomes null.
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return null;
		}
	}

	private static JSONObject data(JSONObject json) {
		// optJSONObject gives null when data is absent or is not an object, the same result as a
		// failed status.
		return json != null && json.optInt("status") == 1 ? json.optJSONObject("data") : null;
	}

	private static JSONArray list(JSONObject json) {
		return json != null && json.optInt("status") == 1 ? json.optJSONArray("data") : null;
	}

	/** The text form of some callers: "1#message&detail" on success, "0&message" else. */
	static String toText(JSONObject json, String detail) {
		if (json == null) {
			return "0&" + NETWORK_ERROR;
		}
		if (json.optInt("status") == 1) {
			// Message "done" with detail "abc" gives "1#done&abc". Status 0 with message "bad"
			// gives "0&bad".
			return "1#" + json.optString("message") + "&" + detail;
		}
		return "0&" + json.optString("message");
	}

	/** The account in an answer; its phone comes as phoneNum "<username>&<phone>", "" when none is bound. */
	static UserResult toUserResult(JSONObject json) {
		// With no answer, the result keeps the model's default fields, which callers read as a
		// failure.
		UserResult result = new UserResult();
		if (json == null) {
			return result;
		}
		result.setStatus(json.optInt("status"));
		result.setMessage(json.optString("message"));
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			String name = data.optString("username");
			// user_id fills both the user id and the login id, and the name fills three name
			// fields, so they all start equal.
			result.setUserId(data.optInt("user_id"));
			result.setLoginId(data.optInt("user_id"));
			result.setUsername(name);
			result.setBindName(name);
			result.setShowName(name);
			result.setIsGuest(data.optInt("is_guest"));
			result.setSessionId(data.optString("session_id"));
			// The null default leaves the password null when it is absent, whereas other missing
			// fields become "".
			result.setPassword(data.optString("password", null));
			String phone = data.optString("phone");
			// Name "u1" with phone "123" gives "u1&123".
			result.setPhoneNum(TextUtils.isEmpty(phone) ? "" : name + "&" + phone);
		}
		return result;
	}

	private static IcardInfo toIcardInfo(JSONObject json) {
		if (json == null) {
			// Returns null when there is no answer, unlike toUserResult, which returns an empty
			// object.
			return null;
		}
		IcardInfo info = new IcardInfo();
		info.setState(json.optInt("status"));
		info.setMsg(json.optString("message"));
		info.setResult(json.optString("data"));
		return info;
	}
}
