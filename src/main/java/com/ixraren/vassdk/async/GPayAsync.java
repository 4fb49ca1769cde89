/*
 * Submits a G-coin payment with one POST and routes the answer to the PayGInputActivity that
 * started it. start() shows the screen's loading dialog with this task and executes it with
 * fifteen values. doInBackground pairs them with KEYS by position, and onPostExecute calls
 * startSelectPay on status 1 or onPayFailed otherwise. The screen is held weakly, so a closed one
 * can be collected while the request runs.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.ui.activity.pay.PayGInputActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Pays with G coins: sends the pay password and the coin amount, then hands the created order to the screen for
 * polling, or the server's refusal (wrong password, too little balance) to its failure page.
 */
public class GPayAsync extends AsyncTask<String, Void, PayRespInfo> {
    private static final String TAG = "pptv-vas-sdk-GPayAsync";
    private static final String URL = "http://pay.vas.example/api/pay/gpay";
    /**
     * Value i of execute is sent under KEYS[i], so start()'s argument order must follow this
     * array: payPwd first, and orderId last as "sdk_order_id".
     */
    private static final String[] KEYS = { "pay_pwd", "coin", "gid", "sid", "username", "ext1", "roid", "pid", "cid",
            "ccid", "chid", "vid", "coupon", "discount", "sdk_order_id" };

    WeakReference<PayGInputActivity> activityRef;

    GPayAsync(PayGInputActivity activity) {
        activityRef = new WeakReference<PayGInputActivity>(activity);
    }

    @Override
    protected PayRespInfo doInBackground(String... values) {
        Bundle params = new Bundle();
        for (int i = 0; i < KEYS.length; i++) {
            params.putString(KEYS[i], values[i]);
        }
        try {
            JSONObject json = new JSONObject(HttpUtils.httpPost(URL, params));
            PayRespInfo info = new PayRespInfo();
            info.setStatus(json.getInt("status"));
            info.setMessage(json.optString("message"));
            // optString gives "" when oid is absent.
            info.setOrderNo(json.optString("oid"));
            return info;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // null marks a network or parse failure, unlike a refusal, which still returns an info
            // with its status.
            return null;
        }
    }

    @Override
    protected void onPostExecute(PayRespInfo info) {
        PayGInputActivity activity = activityRef.get();
        // No callback reaches a missing, finishing or cancelled screen.
        if (activity == null || activity.isFinishing() || isCancelled()) {
            return;
        }
        if (info != null && info.getStatus() == 1) {
            activity.startSelectPay(info);
        } else {
            if (info == null) {
                // A failure without an answer gets a fixed message, so onPayFailed always receives
                // an info.
                info = new PayRespInfo();
                info.setMessage("支付失败");
            }
            activity.onPayFailed(info);
        }
    }

    public static void start(PayGInputActivity activity, String payPwd, String coin, String gid, String sid,
            String username, String ext1, String roid, String pid, String cid, String ccid, String chid, String vid,
            String coupon, String discount, String orderId) {
        GPayAsync task = new GPayAsync(activity);
        activity.showLoadingDialog(0, "pptvvas_dialog_loading_first", task);
        task.execute(payPwd, coin, gid, sid, username, ext1, roid, pid, cid, ccid, chid, vid, coupon, discount, orderId);
    }
}
