/*
 * Sends a JWK card payment request off the main thread and routes the server's JSON answer back to
 * a PayJunEnterActivity. start shows the loading state and passes twelve strings in a fixed order,
 * and requestPay copies them by position into a JWKPayReq and returns the raw response text. On
 * the main thread, handleResult turns a status of 1 with a non-empty result into an order query
 * through PaySelectOrderAsync. Otherwise it clears the loading state and either reports failure or
 * shows the server's message.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.model.JWKPayReq;
import com.ixraren.vassdk.ui.activity.pay.PayJunEnterActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能:  JWK 支付请求及结果处理
 */
public class JWKPayAsync extends AsyncTask<String, Void, String> {

    private final static String TAG = "pptv-vas-sdk-JWKPayAsync";

    /**
     * Held weakly so a pending request does not keep a closed activity alive; handleResult stops
     * silently once the activity has been collected.
     */
    WeakReference<PayJunEnterActivity> activityRef;

    public JWKPayAsync(PayJunEnterActivity activity) {
        activityRef = new WeakReference<PayJunEnterActivity>(activity);
    }


    @Override
    protected String doInBackground(String... params) {
        return requestPay(params);
    }

    /**
     * params must hold at least twelve entries in the order start passes them, with index 0 the
     * card and index 11 vid; a shorter array throws ArrayIndexOutOfBoundsException on the
     * background thread.
     */
    protected String requestPay(String... params) {
        JWKPayReq jwkPayReq = new JWKPayReq();
        jwkPayReq.setCard(params[0]);
        jwkPayReq.setAmount(params[1]);
        jwkPayReq.setGid(params[2]);
        jwkPayReq.setSid(params[3]);
        jwkPayReq.setUsername(params[4]);
        jwkPayReq.setExt1(params[5]);
        jwkPayReq.setRoid(params[6]);
        jwkPayReq.setPid(params[7]);
        jwkPayReq.setCid(params[8]);
        jwkPayReq.setCcid(params[9]);
        jwkPayReq.setChid(params[10]);
        jwkPayReq.setVid(params[11]);

        return JunPayReqHanlder.requestJunPay(jwkPayReq);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        LogUtil.v("jwk支付结果", result);

        PayJunEnterActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // These early returns, including the null-result one below, leave the loading state set by
        // start as it is.
        if (activity.isFinishing()) {
            LogUtil.w(TAG, "activity.isFinishing()");
            return;
        }

        if (isCancelled()) {
            return;
        }

        if (result == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt and getString throw JSONException when a key is missing. An answer without
            // status, or with a non-1 status and no message key, therefore ends in the catch
            // block, which hides loading and shows failure.
            if (jsonObject.getInt("status") == 1) {
                if (jsonObject.getString("result") != null && !jsonObject.getString("result").equals("")) {
                    // Loading is not cleared on this path; the result string is passed to
                    // PaySelectOrderAsync unchanged.
                    PaySelectOrderAsync.start(activity, jsonObject.getString("result"));
                } else {
                    activity.setLoadingVisible(false);
                    activity.showFailure();

                }
            } else {
                activity.setLoadingVisible(false);
                if (jsonObject.getString("message") != null && !jsonObject.getString("message").equals("")) {
                    ToastUtil.showToast(activity, jsonObject.getString("message"));
                }

            }

        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            activity.setLoadingVisible(false);
            activity.showFailure();
        }


    }

    public static void start(PayJunEnterActivity activity, String card, String amount, String gid, String sid, String username, String ext1, String roid, String pid, String cid, String ccid, String chid, String vid) {
        // Loading is shown before execute, so it is already visible when handleResult later hides
        // it.
        activity.setLoadingVisible(true);
        new JWKPayAsync(activity).execute(card, amount, gid, sid, username, ext1, roid, pid, cid, ccid, chid, vid);
    }
}
