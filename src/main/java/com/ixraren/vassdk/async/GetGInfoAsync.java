/*
 * Builds a GInfoBean from the data object of a status-1 reply: coin_balance as a long, rate as an
 * int and coin_tips as a string. Any other status, a missing field or any exception gives null. Up
 * to three screens can be passed, and onPostExecute calls setInfo on every one that is non-null,
 * so one result can feed several screens at once.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.GInfoBean;
import com.ixraren.vassdk.ui.activity.pay.PayGActivity;
import com.ixraren.vassdk.ui.activity.welcome.AccountSettingsActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import org.json.JSONObject;

/**
 * Fetches the player's G-coin account (balance, rate, tips) and hands it to setInfo of the screen
 * that asked. A failed request gives the welcome page and the settings null; the pay screen gets
 * nothing.
 */
public class GetGInfoAsync extends AsyncTask<Void, Void, GInfoBean> {

	private static final String TAG = "pptv-vas-sdk-GetGInfoAsync";
	private static final String GINFO_URL = "http://user.vas.example/api/ginfo";

	private PayGActivity payActivity;
	private WelcomePageActivity welcomeActivity;
	private AccountSettingsActivity settingsActivity;

	public GetGInfoAsync(PayGActivity payActivity, WelcomePageActivity welcomeActivity,
			AccountSettingsActivity settingsActivity) {
		this.payActivity = payActivity;
		this.welcomeActivity = welcomeActivity;
		this.settingsActivity = settingsActivity;
	}

	@Override
	protected GInfoBean doInBackground(Void... params) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("gid", CfgUtil.getGid());
			bundle.putString("username", AccountUtils.getUserName());
			JSONObject json = new JSONObject(HttpUtils.httpGets(GINFO_URL, bundle));
			// A non-1 status returns null without logging, unlike the exception path.
			if (json.getInt("status") != 1) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			return new GInfoBean(data.getLong("coin_balance"), data.getInt("rate"), data.getString("coin_tips"));
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(GInfoBean info) {
		// The pay screen is called only with real data, while the welcome and settings screens
		// must accept null.
		if (payActivity != null && info != null) {
			payActivity.setInfo(info);
		}
		if (welcomeActivity != null) {
			welcomeActivity.setInfo(info);
		}
		if (settingsActivity != null) {
			settingsActivity.setInfo(info);
		}
	}
}
