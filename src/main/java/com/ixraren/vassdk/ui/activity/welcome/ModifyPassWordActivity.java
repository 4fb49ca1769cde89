/*
 * Lets a signed-in user change the password, but only after the stored credentials are checked
 * again. onCreate hides the top bar and checkAccountLogin runs LoginAsyn, whose success calls
 * getControl to show the bar, wire the inputs and fetch a check-code image. refreshCheckCode
 * stores the guid that ChangePasswordAsync later sends with the typed code, and a new guid comes
 * with each new image. Submitting validates the trimmed inputs, then ChangePasswordAsync reads the
 * fields again in the background. On status 1 it saves the new password to AccountUtils and the
 * account file before closing the screen.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.async.CheckCodeAsync;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ImagUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

import java.lang.ref.WeakReference;

public class ModifyPassWordActivity extends BaseActivity2 {
	final String TAG = ModifyPassWordActivity.class.getSimpleName();
	/**
	 * Dialog ids for showLoadingDialog and hideLoadingDialog, keeping the login check's dialog
	 * apart from the password change's.
	 */
	private final int CHECK_ACCOUNT_DIALOG = 0;
	private final int CHANGE_PWD_DIALOG = 1;

	/**
	 * Set only in getControl, so they stay null until the login check succeeds; refreshCheckCode
	 * and ChangePasswordAsync read them and must not run before that.
	 */
	MyEdittext originalPwdEdit, newPwdEdit;
	MyEdittext verifyCodeEdit;
	ImageView codeImage;
	private PPTVDButton submitButton;
	String codeUrl;
	/**
	 * Both are replaced on each fetch that returns a non-empty url; guid goes out with the typed
	 * code in requestChangePassword.
	 */
	String guid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_change_password_activity"));
		
		// The bar stays hidden during the login check and is made visible in getControl.
		findViewById(RUtil.getId("pptvvas_backlay")).setVisibility(View.GONE);
		checkAccountLogin();
	}

	
	/**
	 * Logs in again with the stored phone number and password before any field is shown. Without
	 * network it shows a toast and closes the screen, and for account types other than 0 and 1 it
	 * starts nothing.
	 */
	private void checkAccountLogin() {
		// 账号字符串
		String username = PhoneNumUtil.getMobileNum();
		// 账号密码
		String userPwd = AccountUtils.getPassWord();

		// Account types 0 and 1 start the check, and getControl is reached only from its success
		// path.
		if (AccountUtils.getAccountType() == 0 || AccountUtils.getAccountType() == 1) {
			boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(this);
			if (isNetWorkAvailable) {
				LoginAsyn loginAsync = new LoginAsyn(this);
				// LoginAsyn hides the dialog by the same id.
				showLoadingDialog(CHECK_ACCOUNT_DIALOG,"pptvvas_dialog_check_account", loginAsync);
				loginAsync.execute(username, userPwd);
			} else {
				ToastUtil.showToast(this,getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
				finish();
			}
		}
	
		
	}


	/**
	 * Starts an asynchronous check-code fetch and clears the typed code at once, before the reply
	 * comes back. Without network only a toast shows, and the old image and guid stay.
	 */
	final void refreshCheckCode() {
		if(NetworkUtils.isNetworkAvailable(this)){
			CheckCodeAsync.startCheck(new CheckCodeAsync.OnCheckCodeListener() {

				@Override
				public void onCheckCodeResult(Bundle result) {
					// The reply can arrive after the screen has begun closing, so the views are
					// left untouched then.
					if(isFinishing()){
						LogUtil.w(TAG, "isFinishing()");
						return;
					}
					
					// An empty url keeps the previous codeUrl and guid and shows a refresh
					// picture; tapping codeImage fetches again.
					if(TextUtils.isEmpty(result.getString("codeurl"))){
						ToastUtil.showToast(ModifyPassWordActivity.this, getResources().getString(RUtil.getId("string", "pptvvas_fail_getcheckcode_url")));
						codeImage.setImageResource(RUtil.getDrawableId("pptvas4_checkcode_refresh_bg"));
						return;
					}
					
					codeUrl = result.getString("codeurl");
					guid = result.getString("guid");
					ImagUtils.loadImage(ModifyPassWordActivity.this, codeUrl, codeImage);
				}
				
			});
			
			verifyCodeEdit.getEdit().getText().clear();
		}else{
			ToastUtil.showToast(this, getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
		}
	}

	/**
	 * 判断输入是否合法，如果不符合要求，给出提示
	 * 
	 * @param originalPwd
	 * @param newPwd
	 * @param checkCode
	 * @return
	 */
	final boolean validateInputs(String originalPwd, String newPwd, String checkCode) {
		// 原始密码
		if (originalPwd.length() == 0) {
			// Checks run in order and stop at the first failure, so only one toast shows at a
			// time; the caller trims, so a password of only spaces fails here.
			ToastUtil.showToast(this,getResources().getString(RUtil.getId("string", "pptvvas4_original_pwd_input_null")));
			return false;
		}

		// 新密码
		if (!newPwd.matches("[\\da-zA-Z]{6,14}")) {
			ToastUtil.showToast(this,getResources().getString(RUtil.getId("string", "pptvvas4_new_pwd_input_invalid")));
			return false;
		} 
		
		// A code of only spaces counts as empty after the trim.
		if(verifyCodeEdit.getEdit().getText().toString().trim().length()==0){
			ToastUtil.showToast(this,getResources().getString(RUtil.getId("string", "pptvvas4_change_pwd_toast_verficationcode_null")));
			return false;			
		}
		return true;
	}

	/**
	 * Runs once the login check succeeds: sets up the bar, finds and styles the views, wires the
	 * clear buttons, the submit button and the check-code image, then fetches the first check
	 * code.
	 */
	final void getControl() {

		BackRelativeLayout top = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backlay"));
        top.setVisibility(View.VISIBLE);
        top.setCornerTexts("修改密码", null, null, null);
        top.showBackButton(this, "返回");

		originalPwdEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas4_changepassword_original"));
		newPwdEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas4_changepassword_new"));
		verifyCodeEdit = (MyEdittext)findViewById(RUtil.getId("pptvvas4_verfication_code"));
		codeImage=(ImageView) findViewById(RUtil.getId("pptvas4_verfication_code_img"));
		submitButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_bindphonebtn"));

		originalPwdEdit.setButtonStyles(false, "pptvvas4_password", "pptvvas4_close", null);
		newPwdEdit.setButtonStyles(false, "pptvvas4_password", "pptvvas4_close", null);
		verifyCodeEdit.setButtonStyles(true, null, null, null);
		
		verifyCodeEdit.getEdit().setHint(RUtil.getString(this, "pptvvas4_input_verfication_code"));
		originalPwdEdit.getEdit().setHint(RUtil.getString(this, "pptvvas4_input_original_pwd"));
		newPwdEdit.getEdit().setHint(RUtil.getString(this, "pptvvas4_input_new_pwd"));
		
		originalPwdEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPwdEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());

		
		// Each small right-hand button clears its own field.
		originalPwdEdit.getRightSmallBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				originalPwdEdit.getEdit().getText().clear();
			}
		});

		newPwdEdit.getRightSmallBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newPwdEdit.getEdit().getText().clear();
			}
		});


		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reported on every tap, before validation and whatever its outcome.
				CurrentStatisticAsyn.reportStatistic(ModifyPassWordActivity.this, 137, "usr_set_pwd", null, null);
				// These trimmed copies are only validated; ChangePasswordAsync reads the fields
				// again and sends both passwords untrimmed.
				String newPwd = newPwdEdit.getEdit().getText().toString().trim();
				String originalPwd = originalPwdEdit.getEdit().getText().toString().trim();
				String code = verifyCodeEdit.getEdit().getText().toString().trim();

				if (validateInputs(originalPwd, newPwd, code)) {
					String username = PhoneNumUtil.getMobileNum();
					// A null phone number shows a user-name error and sends nothing.
					if (username != null) {
						// 网络可用情况下
						if (NetworkUtils.isNetworkAvailable(ModifyPassWordActivity.this)) {
							ChangePasswordAsync changePasswordAsync = new ChangePasswordAsync(ModifyPassWordActivity.this);
							changePasswordAsync.execute(username);
							// handleResult hides the dialog by the same id.
							showLoadingDialog(CHANGE_PWD_DIALOG,"pptvvas_dialog_change_pw", changePasswordAsync);
						} else {
							ToastUtil.showToast(ModifyPassWordActivity.this,
									getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
						}
					} else {
						ToastUtil.showToast(ModifyPassWordActivity.this,
								getResources().getString(RUtil.getId("string", "pptvvas_user_name_error")));
					}
				}
			}
		});

		// FIT_XY stretches the code image to the view's bounds without keeping its aspect ratio.
		codeImage.setScaleType(ImageView.ScaleType.FIT_XY);
		codeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshCheckCode();
			}
		});
		
		// Must come after the lookups above, since refreshCheckCode clears verifyCodeEdit and
		// later fills codeImage.
		refreshCheckCode();
	}

	/**
	 * 修改账号密码异步任务
	 * 
	 */
	class ChangePasswordAsync extends AsyncTask<String, Void, UserResult> {
		/**
		 * handleResult returns early once this reference has been cleared.
		 */
		WeakReference<ModifyPassWordActivity> activityRef;

		/**
		 * 构造函数
		 * 
		 * @param activity
		 *            回调对象
		 */
		public ChangePasswordAsync(ModifyPassWordActivity activity) {
			this.activityRef = new WeakReference<ModifyPassWordActivity>(activity);
		}

		/**
		 * Runs on the background thread through doInBackground. It sends the username passed to
		 * execute, both password fields untrimmed, the guid of the last fetched check code and the
		 * trimmed code.
		 */
		protected UserResult requestChangePassword(String... userNames) {
			try {
				UserResult result=GameUserHandler.changePassword(
						userNames[0], originalPwdEdit.getEdit().getText().toString(),
						newPwdEdit.getEdit().getText().toString(),guid,verifyCodeEdit.getEdit().getText().toString().trim());
				TestUtil.sleep(5000);

				// A change the server made is kept even when the dialog was cancelled meanwhile.
				if (isCancelled() && result.getStatus() != 1) {
					return null;
				}
				return result;
			} catch (Exception e) {
				LogUtil.e(TAG, e);
				// A null result means an exception or a cancel; handleResult shows the generic
				// failure toast for it, or the cancel toast after a cancel.
				return null;
			}
		}

		protected void handleResult(UserResult result) {
			BaseActivity activity = activityRef.get();
			// A cancelled task with no usable result stops here with only a cancel toast; a
			// cancelled task whose change succeeded still goes on and saves the password below.
			if (this.isCancelled() && result == null) {
				ToastUtil.showToast(ModifyPassWordActivity.this, "取消操作");
				return;
			}
			
			if(activity == null){
				LogUtil.w(TAG, "activity == null");
				return;
			}
			
			if(activity.isFinishing()){
				LogUtil.w(TAG, "isFinishing()");
				return;
			}
			
			// Hidden before any toast, for failure and success alike.
			activity.hideLoadingDialog(CHANGE_PWD_DIALOG);
			
			if (result == null) {
				ToastUtil.showToast(ModifyPassWordActivity.this, RUtil.getString(ModifyPassWordActivity.this, "pptvvas4_change_pwd_toast_fail"));
			} else if (result.getStatus() == 1) {
				  // Stores the new password as typed, untrimmed, in AccountUtils before the
				  // account file is touched.
				  AccountUtils.setPassWord(newPwdEdit.getEdit().getText().toString());

				  try {
				   // 修改密码成功后，如果账号文件已经存在，并且账户名和当前登陆用户是同一个账号，就修改账号文件中
				   // 的密码字段
				   UserSaveInfo info1 = new UserSaveInfo();
				   info1 = LoginUtil.getAccount();
				   // 如果账号文件不存在，就直接退出，否则就要对文件中密码字段进行修改
				   if (info1 == null) {
				   } else if (TextUtils.equals(info1.getUserName(), PhoneNumUtil.getMobileNum())) {
				    info1.setUserPwd(newPwdEdit.getEdit().getText().toString());
				    // 把修改后的密码写入账号文件中
				    boolean saved = LoginUtil.writeAccountFile(LoginUtil.encodeAccount(info1));
				    // The write result is only logged; the success toast and finish below happen
				    // either way.
				    if (saved) {
				    	LogUtil.i(TAG, "saved account success!");
				    } else {
				    	LogUtil.i(TAG, "saved account fail,please check sdcard!");
				    }
				   }
				  } catch (Exception e1) {
					  LogUtil.e(TAG,e1);
				  }
				  	// Also reached when reading or writing the account file threw, since that
				  	// exception is caught above.
				  	UmengUtil.onEvent(UmengUtil.event_type.event_PWmodified_sucess);
					ToastUtil.showToast(ModifyPassWordActivity.this, RUtil.getString(ModifyPassWordActivity.this, "pptvvas4_change_pwd_toast_success"));
					ModifyPassWordActivity.this.finish();
			} else {
				// The server's message is preferred; a null or empty one falls back to the generic
				// failure text.
				String msg = result.getMessage();
				if(TextUtils.isEmpty(msg)){
					ToastUtil.showToast(ModifyPassWordActivity.this, RUtil.getString(ModifyPassWordActivity.this, "pptvvas_change_password_fail"));
				}else{
					ToastUtil.showToast(ModifyPassWordActivity.this, msg);
				}	
				
				// The typed code is cleared and a new image is fetched before the user tries
				// again.
				refreshCheckCode();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * After a cancel, AsyncTask calls this instead of onPostExecute, so both endings pass
		 * through handleResult.
		 */
		@Override
		protected void onCancelled(UserResult result) {
			handleResult(result);
		}

		@Override
		protected void onPostExecute(UserResult result) {
			handleResult(result);
		}

		@Override
		protected UserResult doInBackground(String... params) {
			return requestChangePassword(params);
		}
	}

	// 登陆的网络请求类
	class LoginAsyn extends AsyncTask<String, Void, String> {
		private final static String LOG_TAG = "pptv-vas-sdk-OnlyLoginAsyncTask";

		private WeakReference<BaseActivity> activityRef;
		private UserResult userResult;
		
		/**
		 * 构造函数
		 * 
		 * @param activity
		 *            回调对象
		 */
		public LoginAsyn(BaseActivity activity) {
			this.activityRef = new WeakReference<BaseActivity>(activity);
		}

		/**
		 * 实现后台加载
		 */
		protected String requestLogin(String... params) {
			try {
				// Type 1 logs in by the stored user id plus both params. Type 0, the only other
				// type checkAccountLogin lets through, logs in by username and password.
				if (AccountUtils.getAccountType() == 1) {
					userResult = GameUserHandler.loginByUserId(AccountUtils.getUserId(), params[0], params[1]);
				} else {
					userResult = GameUserHandler.login(params[0], params[1]);
				}
				// Stored whatever the status, so a failed login also replaces the saved login
				// result.
				AccountUtils.setLoginResult(userResult);
				TestUtil.sleep(5000);

				// Returns "succeed" on status 1 and otherwise the server message, which may be
				// null or empty; "" is also returned for a thrown exception.
				if (userResult.getStatus() == 1) {
					return "succeed";
				} else {
					return userResult.getMessage();
				}
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, e);
				return "";
			}
		}

		/**
		 * 根据返回的结果给出提示并处理登陆成功与失败的结果
		 * 
		 * @param result
		 */
		@SuppressWarnings("deprecation")
		protected final void handleLoginResult(String result) {
			BaseActivity activity = activityRef.get();
			// A cancelled check returns without hiding its dialog or closing the screen.
			if (this.isCancelled()) {
				return;
			}

			if (activity == null) {
				LogUtil.w(LOG_TAG, "activity == null");
				return;
			}
			
			if(activity.isFinishing()){
				LogUtil.w(LOG_TAG, "isFinishing()");
				return;
			}
			
			activity.hideLoadingDialog(CHECK_ACCOUNT_DIALOG);		
			// Any result other than "succeed" closes the screen. After an exception the result is
			// "", so the generic check-failure toast shows; a server message is shown as it is.
			if (!"succeed".equals(result)) {
				if (result == null || result.equals("")) {
					ToastUtil.showToast(activity, RUtil.getString(activity, "pptvvas_login_check_fail"));
				} else {
					ToastUtil.showToast(activity, result);
				}
				ModifyPassWordActivity.this.finish();
			} else {
				getControl();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginResult(result);
		}

		/**
		 * 后台加载实现
		 */
		@Override
		protected String doInBackground(String... params) {
			return requestLogin(params);
		}
	}
}
