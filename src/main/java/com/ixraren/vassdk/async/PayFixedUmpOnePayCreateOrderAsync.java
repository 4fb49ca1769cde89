/*
 * Creates a one-pay order on the payment server off the main thread and passes the returned trade
 * number and order id to the pay activity. start() wraps the activity in a weak reference and
 * executes the task with ten string arguments in a fixed order. doInBackground passes those
 * arguments by position to createOrder, which signs the parameters, sends a blocking GET and
 * returns {status, trade_no, oid, username}. onPostExecute forwards that array to onOrderResult on
 * the main thread. A null array means the request or parsing failed, and it is reported as an
 * order-creation error.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.MD5;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFixedUmpOnePayCreateOrderAsync extends AsyncTask<String, Void, Object[]> {

    private static final String LOG_TAG = "vendor-vas-sdk-PayFixedUmpOneCreateOrderAsync";

    /**
     * Weak, so a pending request does not keep a closed activity alive; onOrderResult checks for a
     * cleared reference before using it.
     */
    WeakReference<BasePayActivity> activityRef;

    PayFixedUmpOnePayCreateOrderAsync(BasePayActivity activity) {
        super();
        this.activityRef = new WeakReference<BasePayActivity>(activity);
    }

    /**
     * Blocks on network I/O, so it must run off the main thread. Returns an array of the Integer
     * status, trade_no, oid and username, or null when the reply is not a JSON object with a
     * "data" object.
     */
    public static Object[] createOrder(String userName, String amount, String sid, String roleid, String ext1,
                                     String pid, String coupon, String discount, String gid,String sdkorderid) {


        // Pipe-joined channel ids plus fixed client tags; the value is URL-encoded before it goes
        // into the request.
        String ext2 = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(), "mobile", "aph", "V6.0.0.170110_Release");
        // One millisecond timestamp is used both as the "time" parameter and inside the signature,
        // so the two always match.
        String time = new StringBuilder().append(System.currentTimeMillis()).toString();


        String md5key = "YOUR_UMPAY_SIGN_KEY";
        String md;
        Bundle para = new Bundle();
        String url=null;
        // A null or empty gid falls back to the configured gid. The two branches differ only in
        // which gid goes into the signature and the parameters.
        if(TextUtils.isEmpty(gid)) {
            // 给的是字符串本地配置
            md = String.format("%s%s%s%s%s", amount,CfgUtil.getGid(),sid,time,userName);
            url = String.format(
                    "amount=%s&ccid=%s&cid=%s&coupon=%s&discount=%s&ext1=%s&ext2=%s&gid=%s&pid=%s&roid=%s&sid=%s&time=%s&username=%s",
                    amount,CfgUtil.getCCid(), CfgUtil.getCid(), coupon, discount, ext1,
                    URLEncoder.encode(ext2),CfgUtil.getGid(), pid, roleid, sid,time,URLEncoder.encode(userName));
            para.putString("amount", amount);
            para.putString("ccid", CfgUtil.getCCid());
            para.putString("cid", CfgUtil.getCid());
            para.putString("coupon", coupon);
            para.putString("discount", discount);
            para.putString("ext1", ext1);
            para.putString("ext2", URLEncoder.encode(ext2));
            para.putString("gid", CfgUtil.getGid());
            para.putString("pid", pid);
            para.putString("roid", roleid);
            para.putString("sid", sid);
            para.putString("time", time);
            para.putString("username", URLEncoder.encode(userName));
        }else{
            // 通过服务器和参数进行支付
            md = String.format("%s%s%s%s%s", amount,gid,sid,time,userName);
            url = String.format(
                    "amount=%s&ccid=%s&cid=%s&coupon=%s&discount=%s&ext1=%s&ext2=%s&gid=%s&pid=%s&roid=%s&sid=%s&time=%s&username=%s",
                    amount,CfgUtil.getCCid(), CfgUtil.getCid(), coupon, discount, ext1,
                    URLEncoder.encode(ext2),gid, pid, roleid, sid,time,URLEncoder.encode(userName));

            para.putString("amount", amount);
            para.putString("ccid", CfgUtil.getCCid());
            para.putString("cid", CfgUtil.getCid());
            para.putString("coupon", coupon);
            para.putString("discount", discount);
            para.putString("ext1", ext1);
            para.putString("ext2", URLEncoder.encode(ext2));
            para.putString("gid", gid);
            para.putString("pid", pid);
            para.putString("roid", roleid);
            para.putString("sid", sid);
            para.putString("time", time);
            para.putString("username", URLEncoder.encode(userName));
        }


        // The key is appended after the joined fields, then MD5-hashed; the lower-cased digest
        // becomes the "sign" parameter.
        md5key = md + md5key;
        md5key = MD5.MD5_32(md5key);

        para.putString("sign", md5key.toLowerCase());

        // A nested bundle of client and device metadata; SDKORDERID is the caller's own order id,
        // passed as the last argument.
        Bundle commonParams = new Bundle();
        commonParams.putString("PLATFORM", "android");
        commonParams.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParams.putString("APIVERSION", "4.1");
        commonParams.putString("GID", CfgUtil.getGid());
        commonParams.putString("CID", CfgUtil.getCid());
        commonParams.putString("CCID", CfgUtil.getCCid());
        commonParams.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        commonParams.putString("SDKORDERID", sdkorderid);
        para.putBundle("commonParams", commonParams);

        // Blocking GET built from para. A null reply makes result.trim() throw
        // NullPointerException, which is not caught here but in requestOrder, so the result is
        // still null.
        String result = HttpUtils.httpGets("http://pay.vas.vendor.example/app/mobile/umpay/one", para);
        try {
           

            JSONObject object = new JSONObject(result.trim());

            // optInt returns 0 when "status" is missing, and onOrderResult then treats the order
            // as failed because it needs exactly 1.
            int status = object.optInt("status");
            String message = object.optString("message");
            // getJSONObject throws JSONException when "data" is absent or is not an object; that
            // is caught below and the method returns null.
            JSONObject params = object.getJSONObject("data");

            if(params!=null)
                url =params.optString("trade_no");


            String oid = params.optString("oid");
            String un = params.optString("username");
            return new Object[] { status, url, oid, un };
        } catch (JSONException e) {
            LogUtil.w(LOG_TAG, e);
        }
        return null;
    }

    /**
     * Unpacks the arguments in start()'s order. Any exception is logged and yields null, including
     * an index error when fewer than ten arguments are passed.
     */
    protected Object[] requestOrder(String... params) {

        Object[] resp = null;
        try {
            resp = createOrder( params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9]);
            TestUtil.sleep(5 * 1000L);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return resp;
    }

    /**
     * Runs on the main thread. The result is dropped when the activity has been collected, is
     * finishing, or the task was cancelled.
     */
    protected void onOrderResult(Object[] result) {
        super.onPostExecute(result);
        LogUtil.d(LOG_TAG, "result:"+result);
        BasePayActivity activity = (BasePayActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            LogUtil.w(LOG_TAG, "activity.isFinishing()");
            return;
        }
        if (isCancelled()) {
            return;
        }
        // result[0] is an autoboxed Integer, so equals(1) succeeds only for status 1. Success
        // passes the trade number and order id to startPayByType with type 92; any other outcome
        // calls showCreateOrderError.
        if (result != null && result[0].equals(1)){
            String tradeNo = (String) result[1];
            String orderId = (String) result[2];
            String userId = (String) result[3];
            activity.startPayByType(tradeNo, orderId, 92);
        } else {
            activity.showCreateOrderError(null);
        }
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. The arguments must keep
     * createOrder's parameter order.
     */
    public static void start(BasePayActivity activity, String userName, String amount, String sid, String roleid, String ext1,
                             String pid, String coupon, String discount, String gid, String sdkorderid) {
        new PayFixedUmpOnePayCreateOrderAsync(activity).execute(userName, amount, sid, roleid, ext1, pid, coupon, discount, gid, sdkorderid);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        onOrderResult(result);
    }

    @Override
    protected Object[] doInBackground(String... params) {
        return requestOrder(params);
    }
}
