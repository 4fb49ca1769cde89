/*
 * Sends the game id and the URL-encoded user name, then copies status and message into the
 * response. The title and content go into a PayPopMessageObject only when the reply has a data
 * object, so a reply without data leaves response.data null even when status is 1.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches the message the pay screen pops up (title and content) as a PayPopMessageObject.
 */
public class GetPayMessageAsyn extends BaseAsynTask {

	private static final String TAG = "pptv-vas-sdk-GetPayMessageAsyn";
	private static final String PAY_MESSAGE_URL = "http://pay.vas.example/api/pay/pop_message";

	public GetPayMessageAsyn(BaseAsynResultListener listener, BaseActivity activity) {
		super(listener, activity);
	}

	@Override
	protected BaseAsynResponse request(String... param) {
		BaseAsynResponse response = new BaseAsynResponse();
		try {
			Bundle bundle = new Bundle();
			bundle.putString("gid", CfgUtil.getGid());
			// URLEncoder.encode without a charset uses the platform default encoding; a user name
			// such as "a b" goes out as "a+b".
			bundle.putString("username", URLEncoder.encode(AccountUtils.getUserName()));
			JSONObject json = new JSONObject(HttpUtils.httpGets(PAY_MESSAGE_URL, bundle));
			response.status = json.getInt("status");
			response.message = json.optString("message");
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				PayPopMessageObject message = new PayPopMessageObject();
				// optString with a null fallback keeps a missing title or content null instead of
				// turning it into an empty string.
				message.title = data.optString("title", null);
				message.content = data.optString("content", null);
				response.data = message;
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			response.status = -1;
			response.message = String.valueOf(e);
		}
		return response;
	}

	public static class PayPopMessageObject {
		public String title;
		public String content;
	}
}
