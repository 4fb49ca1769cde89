/*
 * Creates a WeChat pay order. The constructor fixes the whole query, and request() does one GET
 * and wraps the answer in a BaseAsynResponse, with a WechatOrderInfo as data when the server sends
 * a data object. The response always has a status: the server's, or -1 with the exception text
 * when the call or parsing fails.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Creates a WeChat pay order. The answer's data is a WechatOrderInfo: the order id and the request
 * string the WeChat pay plugin takes.
 */
public class CreateWeChatPayOrderAsyn extends BaseAsynTask {

	private static final String TAG = "pptv-vas-sdk-CreateWeChatPayOrderAsyn";
	private static final String WECHAT_ORDER_URL = "http://pay.vas.example/api/pay/wechat_order";

	private final Bundle params = new Bundle();

	public CreateWeChatPayOrderAsyn(BaseAsynResultListener listener, BasePayActivity activity, String sid,
			String amount, String cardNo, String deduct, String extra, String ext, String rid, String pid,
			String sdkOrderId) {
		super(listener, activity);
		// User name and gid are read once here, so a task already built keeps them even if the
		// account changes.
		params.putString("username", URLEncoder.encode(AccountUtils.getUserName()));
		params.putString("gid", CfgUtil.getGid());
		params.putString("sid", sid);
		params.putString("amount", amount);
		params.putString("coupon", cardNo);
		params.putString("discount", deduct);
		// A null extra is put as null rather than encoded.
		params.putString("ext1", extra == null ? null : URLEncoder.encode(extra));
		params.putString("ext2", URLEncoder.encode(ext));
		params.putString("roid", rid);
		params.putString("pid", pid);
		params.putString("sdkorderid", sdkOrderId);
	}

	@Override
	protected BaseAsynResponse request(String... param) {
		BaseAsynResponse response = new BaseAsynResponse();
		try {
			JSONObject json = new JSONObject(HttpUtils.httpGets(WECHAT_ORDER_URL, params));
			response.status = json.getInt("status");
			response.message = json.optString("message");
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				WechatOrderInfo info = new WechatOrderInfo();
				// Once data exists, oid and req_str are required; a missing one turns the whole
				// response into status -1.
				info.oid = data.getString("oid");
				info.reqStr = data.getString("req_str");
				response.data = info;
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			response.status = -1;
			response.message = String.valueOf(e);
		}
		return response;
	}

	public static class WechatOrderInfo {
		public String oid;
		public String reqStr;
	}
}
