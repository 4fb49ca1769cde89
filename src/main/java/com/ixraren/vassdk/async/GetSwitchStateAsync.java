/*
 * Sends the game id, and on a status-1 reply parses the fbtns array into FloatingBtn objects and
 * stores them. It then stores the switch flags and the two URLs through one setSwitch call, with
 * true as the first argument. The task returns true only when both stores ran; any other status, a
 * missing field or an exception returns false.
 */
package com.ixraren.vassdk.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.model.FloatingBtn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the feature switches and the floating-menu buttons into SwitchUtil. Message 2 tells the
 * handler that the request has ended; an activity given to the constructor gets its floating view.
 */
public class GetSwitchStateAsync extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "pptv-vas-sdk-GetSwitchStateAsync";
	private static final String SWITCH_URL = "http://user.vas.example/api/switch";

	private Activity activity;
	private Handler handler;

	public GetSwitchStateAsync(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Both static starters pass a null activity, so they never show the floating view; only a task
	 * built with an activity and executed by its caller does.
	 */
	public static void start() {
		new GetSwitchStateAsync(null).execute();
	}

	public static void start(Handler handler) {
		GetSwitchStateAsync task = new GetSwitchStateAsync(null);
		task.handler = handler;
		task.execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("gid", CfgUtil.getGid());
			JSONObject json = new JSONObject(HttpUtils.httpGets(SWITCH_URL, bundle));
			if (json.getInt("status") != 1) {
				return false;
			}
			JSONObject data = json.getJSONObject("data");
			List<FloatingBtn> btns = new ArrayList<FloatingBtn>();
			JSONArray array = data.optJSONArray("fbtns");
			// A missing fbtns array gives an empty list. Each button needs name, url, icon and
			// show, while red_dot defaults to false, so one incomplete button fails the whole
			// reply.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject b = array.getJSONObject(i);
				btns.add(new FloatingBtn(b.getString("name"), b.getString("url"), b.getString("icon"),
						b.getBoolean("show"), b.optBoolean("red_dot")));
			}
			// The buttons are stored before the switch fields are read. A reply missing a switch
			// field therefore leaves the new buttons in place while setSwitch is skipped and false
			// is returned.
			SwitchUtil.setFbtns(btns);
			SwitchUtil.setSwitch(true, data.getBoolean("win_show"), data.getBoolean("guest_reg"),
					data.getBoolean("quick_reg"), data.getBoolean("username_reg"), data.getBoolean("account_login"),
					data.getBoolean("coin_charge"), data.getBoolean("set_pay_pwd"), data.getBoolean("idcard_verify"),
					data.getString("coin_charge_url"), data.getString("set_pay_pwd_url"), data.getBoolean("pay_pop_win"));
			return true;
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (handler != null) {
			// Message 2 is sent whether or not the request worked.
			handler.sendEmptyMessage(2);
		}
		if (ok && activity != null) {
			PptvVasAgent.showFloatingView(activity);
		}
	}
}
