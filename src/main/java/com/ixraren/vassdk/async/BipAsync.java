/*
 * Reports one named event to the server off the main thread, and only when the network is
 * available.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.utils.ServerApiUtil;

public class BipAsync extends AsyncTask<Void, Void, Void> {
	
	private Context context;
	/**
	 * Static and shared: start writes it before execute and report reads it when the background
	 * step runs, so a task reports the value current at that moment.
	 */
	private static String action = "open";
	
	public BipAsync(Context context) {
		this.context = context;
	}

	protected Void report(Void... params) {
		ServerApiUtil.reportEvent(context, action);
		return null;
	}

	public static void start(Context context, String action) {
		// With no network, no task is created and the event is dropped.
		if (NetworkUtils.isNetworkAvailable(context)) {
			BipAsync.action = action;
			BipAsync instance = new BipAsync(context);
			instance.execute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return report(params);
	}

}
