/*
 * Sends the game id and user name through BaseAsynTask's request hook and hands back the server's
 * status, message and data as a BaseAsynResponse; the super call passes no activity, so no screen
 * is tied to the request.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.utils.AccountUtils;

import org.json.JSONObject;

/**
 * Asks how many customer-service replies the player has not read. The count arrives as data
 * ("0" = none).
 */
public class GetFloatingViewReddotMessageAsyn extends BaseAsynTask {

	private static final String TAG = "pptv-vas-sdk-GetFloatingViewReddotMessageAsyn";
	private static final String REDDOT_URL = "http://user.vas.example/api/unread";

	public GetFloatingViewReddotMessageAsyn(BaseAsynResultListener listener) {
		super(listener, null, false);
	}

	@Override
	protected BaseAsynResponse request(String... param) {
		BaseAsynResponse response = new BaseAsynResponse();
		try {
			Bundle bundle = new Bundle();
			bundle.putString("gid", CfgUtil.getGid());
			bundle.putString("username", AccountUtils.getUserName());
			JSONObject json = new JSONObject(HttpUtils.httpGets(REDDOT_URL, bundle));
			// status is required, so a reply without it drops into the catch; message and data
			// fall back to empty strings when missing.
			response.status = json.getInt("status");
			response.message = json.optString("message");
			response.data = json.optString("data");
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			// Failures become status -1 with the exception's text as the message.
			response.status = -1;
			response.message = String.valueOf(e);
		}
		return response;
	}
}
