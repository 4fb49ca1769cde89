/*
 * Turns pay messages posted to this Handler into PayListener callbacks. handleMessage maps each of
 * its four what codes to a private notifier and ignores any other code. Finish passes no payload.
 * Fail, success and wait cast msg.obj to APayResult and pass it on unchecked, so a null result
 * arrives as null. A null listener silences every callback.
 */
package com.ixraren.vassdk.plug.handler;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.aservice.pay.APayResult;
import com.ixraren.vassdk.plug.agent.Listener.PayListener;

public class PayHandler extends Handler{
	PayListener listener;
	public static final int MSG_FINISH = 1;
	public static final int MSG_FAIL = 2;
	public static final int MSG_SUCCESS = 3;
	public static final int MSG_WAIT = 4;
	
	public PayHandler(PayListener payListener){
		this.listener = payListener;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==MSG_FINISH){
			notifyFinish(msg);
		}else if(msg.what==MSG_FAIL){
			notifyFail(msg);
		}else if(msg.what==MSG_SUCCESS){
			notifySuccess(msg);
		}else if (msg.what==MSG_WAIT){
			notifyWait(msg);
		}
	}
	
	/**
	 * 购买完成
	 */
	private void notifyFinish(Message msg) {
		if(listener!=null) listener.onPayFinish();
	}
	
	/**
	 * 购买成功
	 */
	private void notifySuccess(Message msg) {
		if(listener!=null) listener.onPaySuccess((APayResult)msg.obj);
	}
	
	/**
	 * 购买失败
	 */
	private void notifyFail(Message msg) {
		if(listener!=null) listener.onPayFail((APayResult)msg.obj);
	}
	
	/**
	 * 购买等待
	 */
	private void notifyWait(Message msg){
		if(listener!=null) listener.onPayWait((APayResult)msg.obj);
	}
}
