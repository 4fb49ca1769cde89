/*
 * Sends a payment request built from fourteen string arguments off the main thread, then on the
 * main thread reads the JSON reply. It either opens PayMo9DetailActivity or shows the message and
 * reports the amount back to the activity. The activity is held weakly, and the amount is kept in
 * a field between the two steps.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.CFTPayReq;
import com.ixraren.vassdk.model.CFTReqBean;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;
import com.ixraren.vassdk.ui.activity.pay.PayMo9DetailActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CFTPayAsync extends AsyncTask<String, Void, String> {
    private static final String TAG = "pptv-vas-sdk-MO9PayAsync";

    WeakReference<BasePayActivity> activityRef;

    /**
     * Set from the first argument in requestPay and parsed to a float when the reply is handled.
     */
    private String amount = "0.0f";

    public CFTPayAsync(BasePayActivity activity) {
        activityRef = new WeakReference<BasePayActivity>(activity);
    }

    protected String requestPay(String... param) {
        amount = param[0];

        CFTReqBean bean = new CFTReqBean();
        // Time in whole seconds; integer division drops the milliseconds, e.g. 5,999 ms becomes 5.
        bean.setTime(System.currentTimeMillis() / 1000l);
        // Parameter positions must match the argument order in start: amount, gid, sid, username,
        // ext1, roid, pid, cid, ccid, chid, vid, coupon, discount, orderId.
        bean.setAmount(param[0]);
        bean.setGid(param[1]);
        bean.setSid(param[2]);
        bean.setUsername(param[3]);
        bean.setExt1(param[4]);
        bean.setRoid(param[5]);
        bean.setPid(param[6]);
        bean.setCid(param[7]);
        bean.setCcid(param[8]);
        bean.setChid(param[9]);
        bean.setVid(param[10]);
        bean.setCoupon(param[11]);
        bean.setDiscount(param[12]);
        bean.setOrderId(param[13]);

        return CFTPayReq.requestTenPay(bean);
    }

    /**
     * 处理支付请求返回的JSON结果，status为1时进入支付详情，否则提示message
     */
    protected void handleResult(String result) {
        LogUtil.v("CFT支付结果", result);
        //异步的情况下，activity可能退出资源回收了
        //此处弱引用获取
        BasePayActivity context = activityRef.get();
        // A cleared reference, a finishing activity or a cancelled task each end handling without
        // any toast.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            LogUtil.w(TAG, "activity.isFinishing()");
            return;
        }
        if (isCancelled()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // Status 1 with a non-empty result string opens the detail screen with that result,
            // the amount, the message or "" and a fixed 2; status 1 with an empty result does
            // nothing.
            if (object.getInt("status") == 1) {
                if (object.getString("result") != null && !object.getString("result").equals("")) {
                    String info = "";
                    if (!object.getString("message").equals("")) {
                        info = object.getString("message");
                    }
                    PayMo9DetailActivity.start(context, object.getString("result"), amount, info, 2);
                }
            } else {
                // Any other status shows the server message and passes the amount back, e.g.
                // amount "6" reaches notifyPayAmount as 6.0.
                ToastUtil.showText(context, object.getString("message"));
                context.notifyPayAmount(new Float(amount).floatValue());
            }
        } catch (JSONException e) {
            // Unparsable JSON or a missing status, result or message key lands here, giving a
            // generic toast and passing the amount back.
            LogUtil.e(TAG, e);
            ToastUtil.showText(context, "支付失败~");
            context.notifyPayAmount(new Float(amount).floatValue());
        }
    }

    public static void start(BasePayActivity context, String amount, String gid, String sid, String username,
                             String ext1, String roid, String pid, String cid, String ccid,
                             String chid, String vid, String coupon, String discount, String orderId) {
        CFTPayAsync instance = new CFTPayAsync(context);
        // Arguments are passed by position, so their order here is the contract with requestPay.
        instance.execute(amount, gid, sid, username, ext1, roid, pid, cid, ccid, chid, vid, coupon, discount, orderId);
    }

    @Override
    protected String doInBackground(String... params) {
        return requestPay(params);
    }

    @Override
    protected void onPostExecute(String o) {
        handleResult(o);
    }
}
