/*
 * Turns login messages posted to this Handler into calls on a LoginListener. handleMessage sends
 * cancel and success codes to the two notifiers and ignores any other code. Both notifiers do
 * nothing while no listener is set, and the listener can be given at construction or replaced
 * later through setListener.
 */
package com.ixraren.vassdk.plug.handler;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.aservice.login.ALoginResult;
import com.ixraren.vassdk.plug.agent.Listener.LoginListener;

public class LoginHandler extends Handler{
	LoginListener listener;
	public static final int MSG_CANCEL = 1;
	public static final int MSG_SUCCESS = 3;
	
	public LoginHandler(){
		
	}
	
	public LoginHandler(LoginListener loginListener){
		this.listener = loginListener;
	}
	
	public void setListener(LoginListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==MSG_CANCEL){
			notifyCancel();
		}else if(msg.what==MSG_SUCCESS){
			// A success message whose obj is null gives no callback at all.
			ALoginResult user = (ALoginResult)msg.obj;
			if(user!=null){
				notifySuccess(user);
			}
		}
	}
	
	/**
	 * 用户取消
	 */
	public void notifyCancel() {
		if(listener!=null){
			listener.onLoginCancel();
		}
	}
	
	public void notifySuccess(ALoginResult user) {
		if(listener!=null){
			listener.onLoginSuccess(user);
		}
	}
}
