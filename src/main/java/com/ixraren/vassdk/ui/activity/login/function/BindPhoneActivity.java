/*
 * Lets the logged-in user bind a mobile number to their account. The user enters a password, a
 * phone number and an SMS code, and can ask for the code to be sent. Both the code request and the
 * binding run as background tasks, and both treat a result string starting with "1#" as success.
 * On success the stored login details switch to the phone number. The static start method sets
 * actionType and fromLogin before launch; getControl and onBackPressed read them to decide whether
 * leaving the screen skips binding and opens the welcome page. A successful code request starts a
 * 60-second countdown that keeps the resend button disabled.
 */
package com.ixraren.vassdk.ui.activity.login.function;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity.ActionType;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.TimeCountDown;
import com.ixraren.vassdk.utils.TimeCountDown.TimeCountDownListenner;

/**
 * 绑定手机的activity 
 */
public class BindPhoneActivity extends BaseActivity2 {

	/** 日志tag **/
	private final static String TAG = "pptv-vas-sdk-BindPhoneActivity";
	/** 获取验证码的等待提示框id **/
	private final int getCodeDialogId = 1;
	/** 绑定过程的等待提示框id **/
	private final int bindDialogId = 2;
	/** 返回的布局 **/
	BackRelativeLayout backLayout;
	/** 验证码的定时器 **/
	TimeCountDown countDown;
	/** 密码的输入框 **/
	MyEdittext passwordEdit;
	/** 绑定手机的输入框 **/
	MyEdittext phoneEdit;
	/** 验证码输入框 **/
	MyEdittext codeEdit;
	/** 绑定完成的按钮 **/
	private PPTVDButton bindButton;
	
	/**
	 * Written by start before the activity is launched and read by the new instance, so it is
	 * static rather than an intent extra; it keeps the last value passed and is shared by every
	 * instance.
	 */
	private static ActionType actionType = null;
	static boolean fromLogin = false;

	static public final int BINDING_SUCCED = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id looked up in getControl are resolved by name through RUtil,
		// so those names must exist in the pptvvas4_bindphone layout.
		BindPhoneActivity.this.setContentView(RUtil.getLayoutId("pptvvas4_bindphone"));
		getControl();
		initCountDown();
	}

	/**
	 * 提供外部启动该Activity的方法 传递参数 状态信息
	 * 
	 * @param context  上下文
	 * @param actionType 状态信息 见FirstLoginActivity中的ActionType
	 * @param fromLogin 布尔变量 用于判定是否从登录界面跳转过来的
	 */
	static public void start(Context context, ActionType actionType, Boolean fromLogin) {
		// Only the class is put on the intent; the two flags travel through the static fields set
		// just below.
		Intent intent = new Intent();
		intent.setClass(context, BindPhoneActivity.class);
		BindPhoneActivity.actionType = actionType;
		BindPhoneActivity.fromLogin = fromLogin;
		context.startActivity(intent);
	}

	/** 获取控件以及设置相关的监听器 **/
	private void getControl() {
		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backlay"));
		backLayout.setCornerTexts("绑定手机", null, null, null);
		// Coming from login with any of these five action types turns the back button into "下次再说".
		// That skips binding: it reports statistic 138, opens the welcome page, shows the
		// registration-success toast with the current user name, and closes this screen. Otherwise
		// the button is a plain "返回".
		if (fromLogin && (ActionType.binding == actionType || ActionType.register == actionType || ActionType.login == actionType
				|| ActionType.firstlogin == actionType || ActionType.changeaccount == actionType)) {
			backLayout.showBackButtonWithListener(this, "下次再说", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CurrentStatisticAsyn.reportStatistic(BindPhoneActivity.this, 138, "usr_set_phone", "usr_idx", null);
					Intent intent = new Intent(BindPhoneActivity.this, WelcomePageActivity.class);
					BindPhoneActivity.this.startActivity(intent);
					ToastUtil.showToast(BindPhoneActivity.this, String.format(getString(RUtil.getStringId("pptvvas4_register_success")), AccountUtils.getUserName()));
					finish();
				}
			});
		} else {
			backLayout.showBackButton(this, "返回");
		}

		passwordEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_userpassword"));
		passwordEdit.setButtonStyles(false, "pptvvas4_password", null, null);
		passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordEdit.getEdit().setHint("请输入密码");

		phoneEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_phonenumber"));
		phoneEdit.setButtonStyles(false, "pptvvas4_mobile", null, null);
		phoneEdit.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.getEdit().setHint("请输入手机号");

		codeEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_idfcode"));
		codeEdit.setButtonStyles(false, "pptvvas4_message", null, "获取验证码");
		codeEdit.getEdit().setHint("请输入验证码");
		codeEdit.getRightBigBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A request is sent only when the entry is exactly 11 characters; for example a
				// 10-digit "1380013800" shows the invalid-number toast instead.
				if (!TextUtils.isEmpty(phoneEdit.getEdit().getText().toString()) && phoneEdit.getEdit().getText().toString().length() == 11) {
					requestSmsCode(phoneEdit.getEdit().getText().toString());
				} else {
					ToastUtil.showToast(BindPhoneActivity.this, "手机号码不合法");
				}
			}
		});

		bindButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_bindphonebtn"));
		bindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// validateInput checks lengths on the untrimmed text, while the values passed here
				// are trimmed. Statistic 137 is reported after the task starts, tagged "usr_idx"
				// only when fromLogin is true.
				if (validateInput()) {
					bindPhone(AccountUtils.getUserName(), passwordEdit.getEdit().getText().toString().trim(), phoneEdit.getEdit()
							.getText().toString().trim(), codeEdit.getEdit().getText().toString().trim());
					CurrentStatisticAsyn.reportStatistic(BindPhoneActivity.this, 137, "usr_set_phone",
							fromLogin ? "usr_idx" : null, null);
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Same skip path as the "下次再说" button, with the same statistic, welcome page and toast,
		// limited to the same login-flow cases.
		if (fromLogin && (ActionType.binding == actionType || ActionType.register == actionType || ActionType.login == actionType
				|| ActionType.firstlogin == actionType || ActionType.changeaccount == actionType)) {
			CurrentStatisticAsyn.reportStatistic(this, 138, "usr_set_phone", "usr_idx", null);
			startActivity(new Intent(BindPhoneActivity.this, WelcomePageActivity.class));
			ToastUtil.showToast(this, String.format(getString(RUtil.getStringId("pptvvas4_register_success")), AccountUtils.getUserName()));
			finish();
		}
		super.onBackPressed();
	}

	/** 验证码定时器初始化 **/
	private void initCountDown() {
		// Runs 60 seconds and ticks once a second. onTick shows whole seconds left; for example
		// 59,500 ms becomes 59, giving "59秒后重发".
		countDown = new TimeCountDown(60 * 1000, 1000);
		countDown.setTimeCountDownListenner(new TimeCountDownListenner() {

			@Override
			public void onTick(long millisUntilFinished) {
				codeEdit.getRightBigBtn().setEnabled(false);
				codeEdit.getRightBigBtn().setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("秒后重发").toString());
			}

			@Override
			public void onFinish() {
				// Restores the orange background that GetSmsCodeAsync swapped for gray on success,
				// and enables the button again for another request.
				codeEdit.getRightBigBtn().setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
				codeEdit.getRightBigBtn().setEnabled(true);
				codeEdit.getRightBigBtn().setText("重获验证码");
			}
		});
	}

	/** 绑定手机 **/
	protected void bindPhone(String account, String password, String phoneNumber, String verCode) {
		// The account is the current user name from AccountUtils, not anything typed on this
		// screen.
		new BindPhoneAsyncTask(this).execute(account, password, phoneNumber, verCode);
	}

	/** 获取验证码 **/
	protected void requestSmsCode(String phoneNumber) {
			GetSmsCodeAsync task = new GetSmsCodeAsync(this);
			// GetSmsCodeAsync hides the dialog by the same id.
			showLoadingDialog(getCodeDialogId, "pptvvas_bindphone_getcode_getting", task);
			// The argument order (phone, then user name) must match the indexes read in
			// GetSmsCodeAsync.doInBackground.
			task.execute(phoneNumber, AccountUtils.getUserName());
    }

	/** 验证绑定手机所需输入输入框的合法性 **/
	protected boolean validateInput() {
		String password = passwordEdit.getEdit().getText().toString();
		String phoneNum = phoneEdit.getEdit().getText().toString();
		String verCode = codeEdit.getEdit().getText().toString();

		// Checks run in a fixed order and only the first failure is shown: password not empty and
		// at least 6 characters, phone not empty and at least 11 characters, code not empty. A
		// phone longer than 11 characters passes here.
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(this, "请输入密码！");
			return false;
		} else if (password.length() < 6) {
			ToastUtil.showToast(this, "密码不足6位！");
			return false;
		} else if (TextUtils.isEmpty(phoneNum)) {
			ToastUtil.showToast(this, "请输入手机号！");
			return false;
		} else if (phoneNum.length() < 11) {
			ToastUtil.showToast(this, "手机号不足11位！");
			return false;
		} else if (TextUtils.isEmpty(verCode)) {
			ToastUtil.showToast(this, "请输入验证码");
			return false;
		} else {
			return true;
		}
	}

	/** 绑定手机的异步任务类 **/
	static class BindPhoneAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * The task holds the activity explicitly so it can update views and hide the dialog from
		 * onPostExecute on the UI thread.
		 */
		final BindPhoneActivity activity;
		BindPhoneAsyncTask(final BindPhoneActivity act) {
			activity = act;
		}
		
		/** 请求绑定 **/
		@Override
		protected String doInBackground(String... params) {
			// The indexes follow the argument order of the execute call in bindPhone.
			String account = params[0];
			String password = params[1];
			String phoneNumber = params[2];
			String verCode = params[3];
			return GameUserHandler.bindPhone(account, password, phoneNumber, verCode);
		}
		
		/** 绑定结果处理方法 **/
		@Override
		protected void onPostExecute(String resultcode) {
			super.onPostExecute(resultcode);
			// 绑定过程的等待提示框id
			activity.hideLoadingDialog(activity.bindDialogId);
			// On success the bound phone number replaces the old user name as the login name,
			// keeping the same password.
			if (resultcode.startsWith("1#")) {
				ToastUtil.showToast(activity, "绑定手机成功");
				UserSaveInfo usi = LoginUtil.getAccount();
				// Without an account file (register and account login write none) the logged-in account
				// moves, and no file is written, as in ModifyPassWordActivity.
				boolean hasAccountFile = usi != null;
				if (!hasAccountFile) {
					usi = new UserSaveInfo();
					usi.setUserName(AccountUtils.getUserName());
					usi.setUserPwd(AccountUtils.getPassWord());
				}
				// The old saved-login entry is removed by its lowercased name, and a new one is
				// added under the lowercased, trimmed phone number with the same password.
				AccountUtils.removeUsrLoginInfo(new UsrLoginInfo(usi.getUserName().toLowerCase(), usi.getUserPwd()));
				AccountUtils.addUsrLoginInfo(new UsrLoginInfo(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim(), usi.getUserPwd()));
				// The stored name is replaced by the phone number only when it equals the current
				// show name; otherwise the account file keeps the old name.
				if (TextUtils.equals(usi.getUserName(), AccountUtils.getShowname())) {
					usi.setUserName(activity.phoneEdit.getEdit().getText().toString().trim());
				}
				if (hasAccountFile) {
					LoginUtil.writeAccountFile(LoginUtil.encodeAccount(usi));
				}
				// Stored as the phone number twice, joined by '&'; for example
				// "13800138000&13800138000".
				AccountUtils.setUserPhoneNum(new StringBuilder(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim()).append("&").append(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim()).toString());
				AccountUtils.setShowname(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim());
				AccountUtils.setUserName(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim());
				AccountUtils.setPassWord(usi.getUserPwd());
				BindPhoneActivity.phoneRegToWelcomePage(activity);
			} else {
				// For example, "0#x&号码已绑定" shows "号码已绑定", while "0#" has no second part and shows
				// "未知错误".
				String[] reply = resultcode.split("&");
				// The message is the text after the first '&'. If it is empty or missing, a generic
				// error is shown instead.
				if (reply.length < 2 || TextUtils.isEmpty(reply[1])) {
					ToastUtil.showToast(activity, "未知错误");
				} else {
					ToastUtil.showToast(activity, reply[1]);
				}
			}		
		}
		
	}

	/** 获取验证码的异步任务 **/
	static class GetSmsCodeAsync extends AsyncTask<String, Void, String> {
		final BindPhoneActivity activity;
		GetSmsCodeAsync(final BindPhoneActivity act) {
			activity = act;
		}
		
		/** 请求获取验证码 **/
		@Override
		protected String doInBackground(String... params) {
			String phoneNumber = params[0];
			String userName = params[1];
			// The phone number and user name are sent together with the fixed type string
			// "pptvbd".
			return GameUserHandler.sendTypedSms(phoneNumber, userName, "pptvbd");
		}
		
		/** 处理获取验证码结果 **/
		@Override
		protected void onPostExecute(String resultCode) {
			super.onPostExecute(resultCode);
			// 获取验证码的等待提示框id
			activity.hideLoadingDialog(activity.getCodeDialogId);
			if (resultCode.startsWith("1#")) {
				// Starting the countdown is what disables the button and shows the remaining
				// seconds through onTick, and the gray background marks the wait until onFinish.
				activity.countDown.start();
				activity.codeEdit.getRightBigBtn().setBackgroundResource(RUtil.getDrawableId("pptvvas4_buttton_bg_gray"));
			} else {
				// The failure toast adds the text after the first '&' (if any) on a new line.
				String[] reply = resultCode.split("&");
				// For example, "0&busy" shows the localized failure text, then "busy" on the next
				// line; with no '&' only the failure text and an empty line appear.
				ToastUtil.showToast(activity,
						activity.getResources().getString(RUtil.getStringId("pptvvas_bindphone_getcode_fail")) + "\r\n" + (reply.length > 1 ? reply[1] : ""));
			}
		}

	}
}
