/*
 * Static relay between result senders and the handlers registered for login and pay. Each send
 * puts the type in what and the result in obj of a Message and posts it to that handler's thread.
 * Sends made before a handler is set, or after it is set to null, are dropped without notice.
 */
package com.ixraren.vassdk.plug.ui;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.aservice.login.ALoginResult;
import com.ixraren.vassdk.aservice.pay.APayResult;

public class Outer {
	private static Handler loginHandler = null;
	private static Handler payHandler = null;
	
	public static void setPayHandler(Handler h){
		payHandler = h;
	}
	
	public static void setLoginHandler(Handler h){
		loginHandler = h;
	}
	
	public static void sendLoginResult(int type, ALoginResult result){
		if(loginHandler!=null){
			// obtainMessage takes a Message from the pool with this handler already set as its
			// target.
			Message msg = loginHandler.obtainMessage();
			msg.obj = result; 
			msg.what = type;
			loginHandler.sendMessage(msg);
		}
	}
	
	public static void sendPayResult(int type, APayResult result){
		if(payHandler!=null){
			Message msg = payHandler.obtainMessage();
			msg.what = type;
			msg.obj = result; 
			payHandler.sendMessage(msg);
		}
	}
}
