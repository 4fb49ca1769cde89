/*
 * Checks whether a newer build of the app is offered and can then continue to login. Both static
 * entry points store the activity, listener and needLogin flag in static fields, and showUpdate
 * reads them on the main thread, so a later call replaces the values seen by a task still running.
 * fetchInfo waits briefly and asks GameUserHandler for version data for the given id. showUpdate
 * compares that versionCode with the installed package's and shows UpdateDialog only when the
 * server's is higher. With needLogin set, login opens after the dialog is dismissed, or at once
 * when there is no newer version or no data.
 */
package com.ixraren.vassdk.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.ui.widget.UpdateDialog;
import com.ixraren.vassdk.utils.download.DownloadInfo;

public class UpdateAsync extends AsyncTask<String, Void, DownloadInfo> {
	private static final String TAG = "demo-vas-sdk-UpdateAsync";

	private static Activity activity;

	private static UpdateAsync instance;

	private UpdateDialog dialog;

	private static LoginListener loginListener;

	private static boolean needLogin = false;

	
	protected DownloadInfo fetchInfo(String...gids) {
		DownloadInfo info = null;
		try {
			// If this short wait is interrupted, info stays null, which showUpdate handles the
			// same way as having no update.
			Thread.sleep(200L);
			info = GameUserHandler.getGameVersion(gids[0]);
		} catch (InterruptedException e) {
			LogUtil.e(TAG, e);
		}
		return info;
	}

	protected void showUpdate(DownloadInfo info) {
		if (info != null) {
			PackageManager pm = activity.getPackageManager();
			try {
				PackageInfo pif = pm.getPackageInfo(activity.getPackageName(),
						0);
				// For example, installed 5 and offered 6 shows the dialog, while 6 and 6 skips it.
				if (pif.versionCode < info.versionCode) {
					dialog = new UpdateDialog(activity, info,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					if (needLogin) {
						// The values are copied into finals here, so the dismiss listener keeps
						// them even if a later call changes the static fields.
						final Activity act = activity;
						final LoginListener lis = loginListener;
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface d) {
								PptvVasAgent.toLoginActivity(act, lis);
							}
						});
					}
					dialog.show();
				} else if(needLogin) {
					PptvVasAgent.toLoginActivity(activity, loginListener);
				}
			} catch (NameNotFoundException e) {
				LogUtil.e(TAG, e);
			}
		} else if (needLogin) {
			PptvVasAgent.toLoginActivity(activity, loginListener);
		}
		super.onPostExecute(info);
	}

	public static void checkUpdateWithLogin(Activity act, String game,
			LoginListener lis, boolean needIt) {
		activity = act;
		loginListener = lis;
		needLogin = needIt;
		if (NetworkUtils.isNetworkAvailable(act)) {
			instance = new UpdateAsync();
			instance.execute(game);
		} else if (needLogin) {
			// Without a network, login mode shows a toast and quiet mode does nothing. Login does
			// not open in either case.
			int stringId = RUtil.getId("string", "pptvvas_check_network");
			ToastUtil.show(act, act.getResources().getString(stringId));
		}
	}

	public static void checkUpdateQuietly(Activity act, String game) {
		activity = act;
		needLogin = false;
		if (NetworkUtils.isNetworkAvailable(act)) {
			instance = new UpdateAsync();
			instance.execute(game);
		}
	}

	@Override
	protected void onPostExecute(DownloadInfo info) {
		showUpdate(info);
	}

	@Override
	protected DownloadInfo doInBackground(String... gids) {
		return fetchInfo(gids);
	}
}
