/*
 * Sends a Mo9 payment request in the background and acts on the JSON answer in the pay activity.
 * start passes sixteen strings in a fixed order, and requestPay copies them by position into a
 * Mo9Reqbean, remembers the amount and returns the raw response. On status 1 with a non-empty
 * result, handleResult opens PayMo9DetailActivity with that result, the amount and the invoice
 * value taken from it. Any other status, or unreadable JSON, shows a failure toast and reports the
 * amount back through notifyPayAmount.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.Mo9PayReq;
import com.ixraren.vassdk.model.Mo9Reqbean;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;
import com.ixraren.vassdk.ui.activity.pay.PayMo9DetailActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能:  Mo9 支付请求及结果处理
 */
public class MO9PayAsync extends AsyncTask<String, Void, String> {

    private final static String TAG = "pptv-vas-sdk-MO9PayAsync";

    /**
     * Written on the background thread from params[2] and read later by handleResult. The default
     * "0.0f" still parses with new Float to 0.0, because Java float parsing accepts a trailing f.
     */
    private String amount = "0.0f";

    WeakReference<BasePayActivity> activityRef;

    public MO9PayAsync(BasePayActivity activity) {
        activityRef = new WeakReference<BasePayActivity>(activity);
    }

    @Override
    protected String doInBackground(String... params) {

        return requestPay(params);
    }

    /**
     * Index 2 is the amount; the array must hold at least sixteen entries.
     */
    protected String requestPay(String... params) {

        amount = params[2];

        Mo9Reqbean mo9Reqbean = new Mo9Reqbean();
        mo9Reqbean.setItemName(params[0]);
        mo9Reqbean.setAppId(params[1]);
        mo9Reqbean.setAmount(params[2]);
        mo9Reqbean.setGid(params[3]);
        mo9Reqbean.setSid(params[4]);
        mo9Reqbean.setUsername(params[5]);
        mo9Reqbean.setExt1(params[6]);
        mo9Reqbean.setRoid(params[7]);
        mo9Reqbean.setPid(params[8]);
        mo9Reqbean.setCid(params[9]);
        mo9Reqbean.setCcid(params[10]);
        mo9Reqbean.setChid(params[11]);
        mo9Reqbean.setVid(params[12]);
        mo9Reqbean.setCoupon(params[13]);
        mo9Reqbean.setDiscount(params[14]);
        mo9Reqbean.setOrderId(params[15]);

        return Mo9PayReq.requestMo9Pay(mo9Reqbean);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        LogUtil.v(TAG, result);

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

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                // A status of 1 with an empty result does nothing: no toast and no
                // notifyPayAmount.
                if (jsonObject.getString("result") != null && !jsonObject.getString("result").equals("")) {
                    PayMo9DetailActivity.start(activity, jsonObject.getString("result"), amount, parseInvoice(jsonObject.getString("result")), 1);
                }
            } else {
                ToastUtil.showToast(activity, "支付失败~");
                // new Float throws NumberFormatException when amount is not numeric; for example,
                // "12.5" gives 12.5 but "abc" fails.
                activity.notifyPayAmount(new Float(amount));

            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            ToastUtil.showToast(activity, "支付失败~");
            activity.notifyPayAmount(new Float(amount));
        }


    }

    /**
     * Returns the text after the first "invoice=" up to the next &. For "a=1&invoice=77&b=2" it
     * returns "77", and with no "invoice=" it returns an empty string.
     */
    public String parseInvoice(String url) {
        String str = "invoice=";
        String invoice = "";
        String[] arr = url.split(str);
        if (arr.length > 1) {
            String[] temp = arr[1].split("&");
            invoice = temp[0];
        }
        return invoice;

    }

    /**
     * No loading state is set here; handleResult leaves the next step to PayMo9DetailActivity or
     * notifyPayAmount.
     */
    public static void start(BasePayActivity activity, String item, String appId, String amount, String gid, String sid, String username, String ext1, String roid, String pid, String cid, String ccid, String chid, String vid, String coupon, String discount, String orderId) {
        new MO9PayAsync(activity).execute(item, appId, amount, gid, sid, username, ext1, roid, pid, cid, ccid, chid, vid, coupon, discount, orderId);
    }
}
