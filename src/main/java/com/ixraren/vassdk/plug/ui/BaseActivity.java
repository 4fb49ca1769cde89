/*
 * Base for the SDK's activities. Each instance registers itself in a static list of weak
 * references on create, keeps its own map of loading dialogs by id, and records its orientation
 * and destroyed state. finishAll closes every listed activity still alive and empties the list.
 * finishAllAfterToasts defers that until ToastUtil reports no toasts, checking every 100 ms.
 * onCreate must run before showLoadingDialog, because it creates the dialog map.
 */
package com.ixraren.vassdk.plug.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.ixraren.vassdk.ui.widget.LoadingDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.android.vas.common.util.RUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {

	public final int DEFAULT_DIALOG_ID = 1;
	protected boolean initialized = false;
	/**
	 * Weak references let finished activities be collected while still listed. Entries are removed
	 * only all at once by finishAll, so the list grows with each onCreate until then.
	 */
	private static ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	private boolean landscape;
	private boolean destroyed;

	public boolean isLand() {
		return landscape;
	}

	private Map<Integer, LoadingDialog> loadingDialogs;

	/**
	 * Replaces any dialog already shown under the same id by dismissing the old one and storing
	 * the new one in its place. strname names a string resource looked up through RUtil. With a
	 * task, cancelling the dialog cancels the task; without one, the user cannot cancel the
	 * dialog.
	 */
	public void showLoadingDialog(int id, String strname,
			AsyncTask<?, ?, ?> task) {

		LoadingDialog loadingDialog = null;
		if (loadingDialogs.containsKey(id)) {
			loadingDialog = loadingDialogs.get(id);
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(this, this.getString(RUtil
				.getResourceIdForType("string", strname)), true);

		if (task != null) {
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new OnCancelListenerAsyncTaskImpl(
					task));
		} else {
			loadingDialog.setCancelable(false);
		}

		loadingDialog.show();
		loadingDialogs.put(id, loadingDialog);
	}

	public void showLoadingDialog(int id, String strname) {
		showLoadingDialog(id, strname, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.debug("onCreate:" + this);

		loadingDialogs = new HashMap<Integer, LoadingDialog>();
		activities.add(new WeakReference<Activity>(this));

		getWindow().setSoftInputMode(240);
		int orientation = getResources().getConfiguration().orientation;
		// Read once at creation and not updated in onConfigurationChanged, so isLand reports the
		// orientation at onCreate.
		landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

		destroyed = false;
	}

	/**
	 * Does not call super, so the framework saves no view state into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	public boolean isDestroy() {
		return destroyed;
	}

	static void finishAll() {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i) != null) {
				Activity activity = activities.get(i).get();
				if (activity != null) {
					activity.finish();
				}
			}
		}
		activities.clear();
	}

	public static void finishAllAfterToasts() {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new FinishAllWhenToastsGone(handler), 100L);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	static class FinishAllWhenToastsGone implements Runnable {
		private final Handler handler;

		FinishAllWhenToastsGone(Handler paramHandler)
		{
			handler = paramHandler;
		}

		@Override
		public void run()
		{
			// Reposts itself every 100 ms until the toast count reaches 0; if it never does, no
			// activity is finished.
			if (ToastUtil.getToastCount() == 0) {
				BaseActivity.finishAll();
			}
			else
				handler.postDelayed(this, 100);
		}
	}

	public interface AsynCallBackInterface
	{
		public abstract void onSuccess(String paramString);

		public abstract void onFailure(String paramString);

		public abstract void onError(String paramString);
	}

}
