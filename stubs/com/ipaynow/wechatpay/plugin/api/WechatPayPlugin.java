package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import billing.PayScreenActivity;

/**
 * Stand-in for the WeChat pay plugin (a billing service that can't be had here): pay opens the
 * stand-in pay screen, which answers the activity that init was given with request code 0, result
 * code 1 and respCode "02" (cancelled, not paid).
 */
public class WechatPayPlugin {

	private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();

	private Activity activity;

	public static WechatPayPlugin getInstance() {
		return INSTANCE;
	}

	public WechatPayPlugin init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void pay(String reqStr) {
		Intent intent = new Intent(activity, PayScreenActivity.class);
		intent.putExtra(PayScreenActivity.EXTRA_FORM, PayScreenActivity.FORM_WECHAT);
		intent.putExtra(PayScreenActivity.EXTRA_ORDER, reqStr);
		activity.startActivityForResult(intent, 0);
	}

	public void onActivityDestroy() {
		activity = null;
	}
}
