/*
 * Requests an Alipay order string off the main thread and returns the result to a payment
 * activity. start shows the activity's loading indicator and runs the task with five strings,
 * which doInBackground passes in order to AliPayPurchase.createAliOrder. onPostExecute runs on the
 * main thread, hides the indicator, then sends a null result to onPayResult or starts payment with
 * the order string. The activity is held only weakly, so a collected or finishing activity is left
 * untouched.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.auth.http.alipay.AliPayPurchase;
import com.ixraren.vassdk.ui.activity.pay.PayAmountActivity;

import java.lang.ref.WeakReference;

/**
 * 请求服务器生成订单信息的异步任务类
 */
public class PayAliCreateOrderAsync extends AsyncTask<String, Void, String> {
    private static final String LOG_TAG = "pptv-vas-sdk-PayCreateOrderAsync";

    /**
     * Weak so the running task does not keep a closed activity alive; get() returns null once it
     * has been collected.
     */
    WeakReference<PayAmountActivity> activityRef;

    PayAliCreateOrderAsync(PayAmountActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected String createOrder(String... values) {
        String alipayOrderInfo = null;
        try {
            // Needs indexes 0 to 4; start always passes amount, sid, roid, ext1 and pid in that
            // order, and fewer values would throw ArrayIndexOutOfBoundsException, caught below
            // with the result left null.
            alipayOrderInfo = AliPayPurchase.createAliOrder(values[0], values[1], values[2], values[3], values[4]);
            TestUtil.sleep(5000L);

        } catch (Exception e) {
            // On an exception the result stays null, so it reaches onPayResult, which reports the
            // failure.
            LogUtil.e(LOG_TAG, e);
        }
        return alipayOrderInfo;
    }

    protected void handleResult(String alipayOrderInfo) {
        super.onPostExecute(alipayOrderInfo);
        LogUtil.d(LOG_TAG, "result:" + alipayOrderInfo);
        PayAmountActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }
        if(activity.isFinishing()){
            LogUtil.w(LOG_TAG, "activity.isFinishing()");
            return ;
        }

        // Hidden before the cancellation check, so a cancelled task still clears the loading
        // indicator that start showed.
        activity.setLoadingVisible(false);

        if (isCancelled()) {
            return;
        }

        // Only a null result goes to onPayResult; a non-null order string goes to
        // AliPayPurchase.pay, whose boolean outcome is only logged.
        if (alipayOrderInfo == null) {
            activity.onPayResult(alipayOrderInfo);
            return;
        }
        if (AliPayPurchase.pay(alipayOrderInfo)) {
            LogUtil.i(LOG_TAG, "Purchase:true");

        } else {
            LogUtil.i(LOG_TAG, "Purchase:false");
        }
    }

    /**
     * Call on the main thread, because it updates the activity's UI and AsyncTask.execute must be
     * called there.
     */
    public static void start(PayAmountActivity activity, String amount, String sid, String roid, String ext1, String pid) {
        activity.setLoadingVisible(true);
        new PayAliCreateOrderAsync(activity).execute(amount, sid, roid, ext1, pid);
    }

    @Override
    protected void onPostExecute(String alipayOrderInfo) {
        handleResult(alipayOrderInfo);
    }

    @Override
    protected String doInBackground(String... values) {
        return createOrder(values);
    }
}
