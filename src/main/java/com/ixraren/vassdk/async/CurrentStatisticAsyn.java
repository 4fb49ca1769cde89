/*
 * Sends one statistic event through ServerApiUtil on a background thread. reportStatistic, the
 * only way to create a task, checks connectivity first and sends nothing without a network.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.utils.ServerApiUtil;

public class CurrentStatisticAsyn extends AsyncTask<Void, Void, Void> {

	/**
	 * Kept for the background call, so the context stays referenced until the task ends.
	 */
	private Context context;
	private int itype;
	private String fukey;
	private String ukey;
	private String xid;

	private CurrentStatisticAsyn(Context context, int itype, String fukey, String ukey, String xid) {
		this.context = context;
		this.itype = itype;
		this.fukey = fukey;
		this.ukey = ukey;
		this.xid = xid;
	}

	/**
	 * Sends statistic itype with its keys in the background; without a network nothing is sent.
	 */
	public static void reportStatistic(Context context, int itype, String fukey, String ukey, String xid) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			new CurrentStatisticAsyn(context, itype, fukey, ukey, xid).execute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The call's outcome is ignored and nothing is retried.
		ServerApiUtil.reportEventWithKeys(context, itype, fukey, ukey, xid);
		return null;
	}
}
