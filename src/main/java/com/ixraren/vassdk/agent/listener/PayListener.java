/*
 * Payment callbacks: onPayWait, onPaySuccess and onPayFail each carry a PayResult, and onPayFinish
 * carries no data.
 */
package com.ixraren.vassdk.agent.listener;

import com.ixraren.vassdk.agent.model.PayResult;

/**
 * 充值回掉接口方法
 */
public interface PayListener {
	public void onPayWait(PayResult result);
	public void onPaySuccess(PayResult result);
	public void onPayFail(PayResult result);
	public void onPayFinish();
}
