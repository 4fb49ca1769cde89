/*
 * Payment callbacks: failure and success each carry a message string, and onPayFinish carries
 * nothing.
 */
package com.ixraren.vassdk.agent.listener;

/**
 * MO9支付回调
 */
public interface Mo9PayListenner {
	public void onPayFail(String msg);
	public void onPaySuccess(String msg);
	public void onPayFinish();
}
