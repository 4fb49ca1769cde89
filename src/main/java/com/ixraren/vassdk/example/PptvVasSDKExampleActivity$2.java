package com.ixraren.vassdk.example;

import android.widget.Toast;

import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.model.PayResult;

/**
 * Finish and success print and toast, failure only toasts, and wait only prints.
 */
class PptvVasSDKExampleActivity$2 implements PayListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$2(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	public void onPayFinish() {
		System.out.println("##>>>>>>>>>>>>>>onPayFinish");
		Toast.makeText(activity, "[demo]玩家支付结束", 0).show();
	}

	public void onPaySuccess(PayResult result) {
		System.out.println("##>>>>>>>>>>>>>>onPaySuccess: "
				+ result.toString());
		Toast.makeText(activity, "[demo]玩家支付成功:" + result.toString(), 0).show();
	}

	public void onPayFail(PayResult result) {
		// The result is concatenated directly, so null shows "null" here instead of throwing.
		Toast.makeText(activity, "[demo]玩家支付失败:" + result, 0).show();
	}

	public void onPayWait(PayResult result) {
		System.out.println("##>>>>>>>>>>>>>>onPayWait: " + result.toString());
	}
}
