/*
 * Fetches a welcome tip in the background and hands it to a Handler as message what 0, with the
 * tip, possibly null, as obj. start runs only when a network is available and passes the
 * configured gid and the given key, which fetchTip reads as Ids[0] and Ids[1]. The most recently
 * started task is kept in the public static instance field.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.WelcomeTip;
import com.ixraren.vassdk.ui.activity.BaseActivity;

public class WelcomeTipAsync extends AsyncTask<String, Void, WelcomeTip> {
	public static WelcomeTipAsync instance;

	private BaseActivity activity;

	private Handler handler;

	public WelcomeTipAsync(BaseActivity act, Handler mHandler) {
		activity = act;
		handler = mHandler;
	}

	protected WelcomeTip fetchTip(String...Ids) {
		return GameUserHandler.getWelcomeTip(Ids[0], Ids[1]);
	}

	protected void deliverTip(WelcomeTip tip) {
		// Runs from onPostExecute on the main thread, and the Handler then processes the message
		// on its own looper.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = tip;
		handler.sendMessage(msg);
		super.onPostExecute(tip);
	}

	public static void start(BaseActivity act,String welcomeNeedKey, Handler mHandler) {
		if (NetworkUtils.isNetworkAvailable(act)) {
			instance = new WelcomeTipAsync(act, mHandler);
			instance.execute(CfgUtil.getGid(), welcomeNeedKey);
		}
	}

	@Override
	protected void onPostExecute(WelcomeTip tip) {
		deliverTip(tip);
	}

	@Override
	protected WelcomeTip doInBackground(String... Ids) {
		return fetchTip(Ids);
	}
}
