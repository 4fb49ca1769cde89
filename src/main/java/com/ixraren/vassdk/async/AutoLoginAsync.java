/*
 * Logs in with a user id and credentials off the main thread, then on the main thread records the
 * account, shows a toast and moves to the welcome page, or on failure returns to the first-login
 * flow. start checks the network, builds a new task, executes it with mode, username and password,
 * and shows the loading dialog. The activity and the login result are static fields, so the latest
 * start call replaces what any earlier task reads when it finishes.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.GuestHintInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

public class AutoLoginAsync extends AsyncTask<String, Void, String> {

	/** 登陆模式：游客登陆(1)或常规登陆(0) */
	private int loginMode = 1;// 默认值

	private static AutoLoginAsync instance;

	private static BaseActivity activity;

	private static UserResult loginResult;

	private String password;

	private String username;

	private String unusedText;

	int loadingId;

	public AutoLoginAsync(BaseActivity activity, int loadingId) {
		AutoLoginAsync.activity = activity;
		this.loadingId = loadingId;
	}

	protected String login(String... param) {
		// A first argument of -1 selects mode 0 and any other number selects 1, e.g. start(...,
		// "-1", "Alice", "pw") runs in mode 0; a non-numeric first argument throws
		// NumberFormatException.
		if (Integer.parseInt(param[0]) != -1) {
			loginMode = 1;
		} else {
			loginMode = 0;
		}

		// The same parsed number goes to loginByUserId with the username and password, and the
		// result lands in the shared static field that handleResult reads.
		loginResult = GameUserHandler.loginByUserId(Integer.parseInt(param[0]), param[1], param[2]);

		TestUtil.sleep(5000);
		AccountUtils.setLoginResult(loginResult);

		// The name shown and saved afterwards comes from the server result, while the password is
		// the one passed in.
		username = loginResult.getUsername();
		password = param[2];
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected final void handleResult(String result) {
		// A finishing activity returns before the dialog is hidden; a cancelled task hides the
		// dialog and then returns without touching account state.
		if (activity.isFinishing()) {
			return;
		}
		activity.hideLoadingDialog(loadingId);
		if (isCancelled()) {
			return;
		}

		if (loginResult.getStatus() == 1) {
			String text = "";
			// isGuest 0 maps to account type 0 and any other value to 1, and only type 1 consults
			// the guest hint.
			AccountUtils.setAccountType(loginResult.getIsGuest() == 0 ? 0 : 1);
			AccountUtils.applyUserResult(loginResult);
			AccountUtils.setUserName(username);
			AccountUtils.setPassWord(password);
			AccountUtils.setFstLogin(false);
			boolean ifPopHintGuest = false;
			GuestHintInfo guestHninfo  = GuestHintInfo.getInstance();
			if (AccountUtils.getAccountType() == 1){
				//用于判断游客登录时是否需要提示
				guestHninfo.load(activity);
				ifPopHintGuest = guestHninfo.isNeedHintGuestToUpdate();
			}
			// When a hint is due, the hint toast replaces the usual success toast and the hint is
			// recorded through recordHint.
			if (ifPopHintGuest){
				ToastUtil.showMessage(activity, RUtil.getString(activity, "pptvvas_login_success_guesthint"));
				guestHninfo.recordHint(activity);
			}else{
				text = String.format(RUtil.getString(activity, "pptvvas_login_success"), username);
				ToastUtil.showMessage(activity, text);
			}
			
			// Mode 0 saves the lowercased username with the password as a UsrLoginInfo, e.g.
			// "Alice" is saved as "alice".
			if (loginMode == 1) {
				UmengUtil.onEvent(UmengUtil.event_type.event_guestlogin_sucess);
			} else {
				UmengUtil.onEvent(UmengUtil.event_type.event_login_sucess);
				AccountUtils.addUsrLoginInfo(new UsrLoginInfo(username
						.toLowerCase(), password));
			}
			toWelcomePage(loginResult);
		} else {
			String msg = loginResult.getMessage();
			// A null or empty server message falls back to the stock failure string.
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showMessage(activity, activity.getResources().getString(RUtil.getId("string", "pptvvas_login_fail")));
			} else {
				ToastUtil.showMessage(activity, msg);
			}
			// 登录失败后，回到首次登录流程
			FirstLoginActivity.start(activity, FirstLoginActivity.ActionType.firstlogin, true);
			activity.finish();
		}
	}

	public static void toWelcomePage(UserResult userResult) {
		// Opens the welcome page from the activity held in the static field.
		BaseActivity.phoneRegToWelcomePage(activity);
	}

	public static void start(BaseActivity activity, int loadingId, String mode, String username, String password) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showMessage(activity, activity.getString(RUtil.getStringId("pptvvas_link_timeout")));
			return;
		}

		instance = new AutoLoginAsync(activity, loadingId);

		// execute comes before showLoadingDialog, yet the dialog is still up first, because
		// onPostExecute is posted to this same main thread and cannot run until start returns.
		instance.execute(mode, username, password);

		activity.showLoadingDialog(loadingId, "pptvvas_dialog_login",instance);
	}

	@Override
	protected String doInBackground(String... params) {
		return login(params);
	}

}
