/*
 * Static flags recording which statistics were sent, plus a helper that shows text as a long
 * toast.
 */
package com.ixraren.vassdk.agent.cfg;

import android.content.Context;
import android.widget.Toast;

/**
 * Debug state of the statistics the game has sent, shown on request.
 */
public class DebugShellCfg {

	public static boolean sendEnterGameStatistic = false;
	public static boolean sendCreateRoleStatistic = false;

	/**
	 * Call this on a thread with a Looper, normally the UI thread, as toasts need one.
	 */
	public static void debugShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
