/*
 * Runs one GET on a background thread with the game id, the current user name and the
 * constructor's type, then builds the result through CashCouponResult.parseCoupon and reports on
 * the UI thread. Any exception, whether from the network, the JSON or the parsing, is logged and
 * becomes a null result. onPostExecute reports a null result as the generic network-failure
 * string. The activity must be non-null, since onPostExecute calls isFinishing on it first.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.CashCouponResult;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import org.json.JSONObject;

/**
 * Asks whether the player has new cash coupons to be told about (coupon_pop 1). The listener gets
 * the CashCouponResult on status 1 and the message on status -1 or a failed request.
 */
public class GetCashCouponShowResultAsyn extends AsyncTask<Void, Void, CashCouponResult> {

	private static final String TAG = "pptv-vas-sdk-GetCashCouponShowResultAsyn";
	private static final String COUPON_POP_URL = "http://user.vas.example/api/coupon_pop";

	private BaseActivity activity;
	private int type;
	private BaseAsynResultListener listener;

	public GetCashCouponShowResultAsyn(BaseActivity activity, int type, BaseAsynResultListener listener) {
		this.activity = activity;
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected CashCouponResult doInBackground(Void... params) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("gid", CfgUtil.getGid());
			bundle.putString("username", AccountUtils.getUserName());
			bundle.putString("type", String.valueOf(type));
			return new CashCouponResult().parseCoupon(new JSONObject(HttpUtils.httpGets(COUPON_POP_URL, bundle)));
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(CashCouponResult result) {
		// A finishing screen gets no callback at all, neither success nor failure.
		if (activity.isFinishing()) {
			return;
		}
		if (result == null) {
			listener.onFailure(RUtil.getString(activity, "pptvas4_networkmessage_failed"));
		} else if (result.status == 1) {
			listener.onSuccess(result);
		} else if (result.status == -1) {
			listener.onFailure(result.message);
		}
	}
}
