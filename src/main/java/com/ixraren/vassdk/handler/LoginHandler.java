/*
 * Turns messages posted to this Android Handler into LoginListener callbacks on the handler's
 * thread. MSG_CANCEL calls onLoginCancel. Any other what value is read as a login result: its obj
 * must be a UserResult, which is converted into a LoginResult and passed to onLoginSuccess.
 */
package com.ixraren.vassdk.handler;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.model.LoginResult;
import com.ixraren.vassdk.model.UserResult;

public class LoginHandler extends Handler {
	public static final int MSG_CANCEL = 1;
	public static final int MSG_SUCCESS = 3;

	LoginListener listener;

	public LoginHandler(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == MSG_CANCEL) {
			cancelLogin();
		} else {
			// Every what value other than MSG_CANCEL takes this path, not only MSG_SUCCESS. A null
			// obj produces no callback, and an obj of another type fails this cast with
			// ClassCastException.
			UserResult userResult = (UserResult) msg.obj;
			LoginResult lr = null;
			if (userResult != null) {
				// 有bindId时以bindId作为用户标识，否则使用userId
				if (userResult.getBindId() != 0) {
					// The chosen numeric id becomes the string user id; for example, bindId 1024
					// gives "1024".
					lr = new LoginResult(userResult.getSessionId(),
							userResult.getBindName(), userResult.getBindId()
									+ "");
				} else {
					lr = new LoginResult(userResult.getSessionId(),
							userResult.getBindName(), userResult.getUserId()
									+ "");
				}

				notifySuccess(lr);
			}
		}
	}

	public void cancelLogin() {
		if (listener != null) {
			listener.onLoginCancel();
		}
	}

	public void notifySuccess(LoginResult result) {
		if (listener != null) {
			listener.onLoginSuccess(result);
		}
	}

}
