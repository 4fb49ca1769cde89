package com.ixraren.vassdk.ui.activity.login.function;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

/** 绑定手机的异步任务类 **/
	class BindPhoneAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Holds the activity to read the phone field and show toasts after the request.
		 */
		final BindPhoneActivity activity;
		BindPhoneAsyncTask(final BindPhoneActivity act) {
			activity = act;
		}
		
		/** 请求绑定 **/
		@Override
		protected String doInBackground(String... params) {
			// The order must match the execute call in bindPhone: account, password, phone, code.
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
			activity.hideLoadingDialog(2);
			// A result starting with "1#" counts as success. Anything else is read as
			// "...&message".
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
				// The saved login entry moves from the old user name to the lowercased, trimmed
				// phone number, with the same password.
				AccountUtils.removeUsrLoginInfo(new UsrLoginInfo(usi.getUserName().toLowerCase(), usi.getUserPwd()));
				AccountUtils.addUsrLoginInfo(new UsrLoginInfo(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim(), usi.getUserPwd()));
				// The user name is replaced only when it equals the current show name.
				if (TextUtils.equals(usi.getUserName(), AccountUtils.getShowname())) {
					usi.setUserName(activity.phoneEdit.getEdit().getText().toString().trim());
				}
				if (hasAccountFile) {
					LoginUtil.writeAccountFile(LoginUtil.encodeAccount(usi));
				}
				// Stored as the phone number twice, for example "12345678901&12345678901".
				AccountUtils.setUserPhoneNum(new StringBuilder(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim()).append("&").append(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim()).toString());
				AccountUtils.setShowname(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim());
				AccountUtils.setUserName(activity.phoneEdit.getEdit().getText().toString().toLowerCase().trim());
				AccountUtils.setPassWord(usi.getUserPwd());
				BindPhoneActivity.phoneRegToWelcomePage(activity);
			} else {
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
