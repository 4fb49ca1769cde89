package com.ixraren.vassdk.ui.activity.login.function;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.ui.widget.ToastUtil;

/** 获取验证码的异步任务 **/
	class GetSmsCodeAsync extends AsyncTask<String, Void, String> {
		final BindPhoneActivity activity;
		GetSmsCodeAsync(final BindPhoneActivity act) {
			activity = act;
		}
		
		/** 请求获取验证码 **/
		@Override
		protected String doInBackground(String... params) {
			String phoneNumber = params[0];
			String userName = params[1];
			// Parameter order must match requestSmsCode: phone, then user name.
			return GameUserHandler.sendTypedSms(phoneNumber, userName, "pptvbd");
		}
		
		/** 处理获取验证码结果 **/
		@Override
		protected void onPostExecute(String resultCode) {
			super.onPostExecute(resultCode);
			// 获取验证码的等待提示框id
			activity.hideLoadingDialog(1);
			// On success the 60 s countdown starts and the button turns gray until onFinish.
			if (resultCode.startsWith("1#")) {
				activity.countDown.start();
				activity.codeEdit.getRightBigBtn().setBackgroundResource(RUtil.getDrawableId("pptvvas4_buttton_bg_gray"));
			} else {
				// The failure toast adds the text after the first '&' (if any) on a new line.
				String[] reply = resultCode.split("&");
				ToastUtil.showToast(activity,
						activity.getResources().getString(RUtil.getStringId("pptvvas_bindphone_getcode_fail")) + "\r\n" + (reply.length > 1 ? reply[1] : ""));
			}
		}

	}
