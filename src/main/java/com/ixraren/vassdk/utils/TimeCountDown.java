/*
 * Wraps CountDownTimer and forwards each tick and the final finish to an optional listener, which
 * may be set or replaced at any time. While no listener is set, events are dropped. Counting
 * starts through the inherited start().
 */
package com.ixraren.vassdk.utils;

import android.os.CountDownTimer;

public class TimeCountDown extends CountDownTimer {
	private TimeCountDownListenner listener = null;

	public void setTimeCountDownListenner(TimeCountDownListenner listener) {
		this.listener = listener;
	}

	public TimeCountDown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		// 定时完毕
		if (this.listener != null) {
			this.listener.onFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程
		if (this.listener != null) {
			this.listener.onTick(millisUntilFinished);
		}
	}
	
	

	public interface TimeCountDownListenner
	{

	    public abstract void onFinish();

	    public abstract void onTick(long millisUntilFinished);
	}
}
