/*
 * Creates a fixed-amount Alipay order in the background and starts the Alipay payment with it.
 * start passes nine strings in order to createAliOrderWithSdkOrderId. On the main thread,
 * handleResult hands an empty or null order back to the activity's handleAliPayResult. Otherwise
 * it calls AliPayPurchase.pay with the order string and only logs whether that returned true.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.auth.http.alipay.AliPayPurchase;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;

import java.lang.ref.WeakReference;

/**
 * 功 能:  创建固定面额的支付宝订单
 */
public class PayFixedAliCreateOrderAsync extends AsyncTask<String, Void, String> {

    private final static String TAG = "pptv-vas-sdk-PayCreateOrderAsync";

    WeakReference<BasePayActivity> activityRef;

    /**
     * Package-private; outside the package the task is created through start.
     */
    PayFixedAliCreateOrderAsync(BasePayActivity activity) {
        activityRef = new WeakReference<BasePayActivity>(activity);
    }

    @Override
    protected String doInBackground(String... params) {
        return createOrder(params);
    }

    protected String createOrder(String... params) {
        // Starts empty, so an exception in the order call reaches handleResult as an empty string
        // and is routed to handleAliPayResult.
        String order = "";
        try {
            order = AliPayPurchase.createAliOrderWithSdkOrderId(params[0], params[1], params[2], params[3], params[4],
                    params[5], params[6], params[7], params[8]);

            TestUtil.sleep(5000);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return order;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        LogUtil.d(TAG, "result:" + result);

        BasePayActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            LogUtil.w(TAG, "activity.isFinishing()");
            return;
        }

        if (isCancelled()) {
            return;
        }

        // null can still arrive if createAliOrderWithSdkOrderId returns it; both cases go to the
        // activity with the value unchanged.
        if (result == null || result.equals("")) {
            activity.handleAliPayResult(result);
            return;
        }

        boolean pay = AliPayPurchase.pay(result);
        // Both branches only log; the payment outcome is not passed to the activity here.
        if (pay) {
            LogUtil.i(TAG, "Purchase:" + pay);
        } else {
            LogUtil.i(TAG, "Purchase:" + pay);
        }
    }

    /**
     * The parameter named price fills the second slot, and cid fills the ninth and last.
     */
    public static void start(BasePayActivity activity, String item, String price, String gid, String sid, String username, String ext1, String roid, String pid, String cid) {
        new PayFixedAliCreateOrderAsync(activity).execute(item, price, gid, sid, username, ext1, roid, pid, cid);
    }
}
