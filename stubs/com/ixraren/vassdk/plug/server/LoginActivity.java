package com.ixraren.vassdk.plug.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.model.LoginResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.aservice.login.ALoginResult;
import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.aservice.login.LoginCallback;
import com.ixraren.vassdk.utils.AccountUtils;

/**
 * STAND-IN for the plug server app's login screen: inits the SDK for the client's game and channel, hands it the
 * credentials the client saved, runs the SDK's login screens and reports their result to the client.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		InitParam param = PlugServerService.loginParam;
		final LoginCallback callback = PlugServerService.loginCallback;
		PptvVasAgent.init(this, param.getGid(), true);
		CfgUtil.setCid(param.getCid());
		CfgUtil.setCCid(param.getCcid());
		if (!TextUtils.isEmpty(param.getUserName()) && !TextUtils.isEmpty(param.getUserPw())) {
			AccountUtils.setUserName(param.getUserName());
			AccountUtils.setPassWord(param.getUserPw());
			AccountUtils.setUserId(param.getUserId());
			AccountUtils.setAccountType("0".equals(param.getUserType()) ? 1 : 0);
		}
		PptvVasAgent.toLoginActivity(this, new LoginListener() {
			@Override
			public void onLoginSuccess(LoginResult result) {
				finish();
				try {
					callback.onLoginResult(new ALoginResult(AccountUtils.getShowname(), AccountUtils.getUserName(),
							AccountUtils.getPassWord(), AccountUtils.getAccountType() == 1 ? "0" : "1",
							AccountUtils.getUserId(), result.getSessionId()));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginCancel() {
				finish();
				try {
					callback.onLoginCancel();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Uncovered once the SDK's screens have closed: nothing is left to show. */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}
}
