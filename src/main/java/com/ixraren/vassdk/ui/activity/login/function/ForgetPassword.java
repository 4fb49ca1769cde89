/*
 * Opens the fixed password page in WebViewActivity, with a title looked up by resource name at
 * call time.
 */
package com.ixraren.vassdk.ui.activity.login.function;

import android.content.Context;

import com.ixraren.android.vas.common.util.RUtil;

/**
 * Forgot password: opens the account site's page for getting a new password.
 */
public class ForgetPassword {

	private static final String URL = "http://user.vas.example/password/";

	public static void start(Context context) {
		WebViewActivity.start(context, URL, RUtil.getString(context, "pptvvas4_password_forget"));
	}
}
