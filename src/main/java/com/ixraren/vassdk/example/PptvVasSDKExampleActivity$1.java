package com.ixraren.vassdk.example;

import android.widget.Toast;

import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.model.LoginResult;

class PptvVasSDKExampleActivity$1 implements LoginListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$1(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Success writes the returned login data as JSON into the result view; cancel only shows a
	 * toast.
	 */
	public void onLoginSuccess(LoginResult result) {
		Toast.makeText(activity, "[demo]玩家登录成功", 0).show();
		activity.loginResultView.setText("登陆返回数据:\n" + result.toJsonString());
	}

	public void onLoginCancel() {
		Toast.makeText(activity, "[demo]玩家取消登录", 0).show();
	}
}
