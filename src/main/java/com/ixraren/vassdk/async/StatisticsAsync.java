/*
 * Sends one statistics request off the main thread. sendStatistics starts a task only when a
 * network is available, and the background step passes the first URL to
 * ServerApiUtil.sendEncodedGet and returns nothing.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.utils.ServerApiUtil;

public class StatisticsAsync extends AsyncTask<String, Void, Void> {

	private Context context;
	
	public StatisticsAsync(Context context) {
		this.context = context;
	}
	
	/**
	 * Only urls[0] is sent. Any further URLs given to execute are ignored.
	 */
	protected Void report(String...urls) {
		ServerApiUtil.sendEncodedGet(urls[0]);
		return null;
	}
	
	public static void sendStatistics(Context context, String url) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			StatisticsAsync task = new StatisticsAsync(context);
			task.execute(url);
		}
	}

	@Override
	protected Void doInBackground(String... urls) {
		return report(urls);
	}
}
