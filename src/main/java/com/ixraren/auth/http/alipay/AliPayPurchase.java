/*
 * Creates Alipay orders on the server and hands the returned order string to AliSmartPay to start
 * payment. Callers first set the Activity, the result Handler and the user name through the static
 * setters. These live in static fields shared by every call, so they must be set before
 * createAliOrder or pay runs. Each create method signs its parameters with MD5 plus SIGN_KEY,
 * fetches JSON with HttpUtils.httpGets, stores the returned oid in the public static field, and
 * returns a rebuilt signed order string. pay then launches the Alipay task, whose result arrives
 * on the stored Handler.
 */
package com.ixraren.auth.http.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.MD5;
import com.ixraren.vassdk.agent.utils.CfgUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Creates Alipay orders and starts their payment.
 *
 */
public class AliPayPurchase {
    private static final String TAG = "examplecorp-vas-sdk-AliPayPurchase";

    /**
     * Released and cleared by dismissDialog.
     */
    private static ProgressDialog progressDialog = null;
    /**
     * Signed in raw form and sent URL-encoded as username. It stays empty until setUserName is
     * called.
     */
    private static String user = "";
    private static Activity activity = null;

    /**
     * Overwritten with the server's oid by each successful create call, so it only holds the most
     * recent order.
     */
    public static String oid = "";

    public static final String SIGN_KEY = "YOUR_ALIPAY_SIGN_KEY";

    public static void setResultHandler(Handler resultHandler) {
        AliPayPurchase.resultHandler = resultHandler;
    }

    public static void setContext(Activity activity) {
        AliPayPurchase.activity = activity;
    }

    public static void setUserName(String user) {
        AliPayPurchase.user = user;
    }

    /**
     * Returns null if the response is not JSON or its status is not 1. Otherwise it returns the
     * server's sign_data followed by the quoted sign and sign_type pairs.
     */
    public static String createAliOrder(String amount, String sid, String roid, String ext1, String pid) {
        // For example, cid 10 and ccid 20 give "10|20|mobile|aph|V6.0.0.170110_Release".
        String exit2 = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(), "mobile", "aph", "V6.0.0.170110_Release");
        String time = System.currentTimeMillis() + "";
        // Concatenates user, gid, sid, amount, ext1, exit2 and time with no separators, then the
        // key. roid and pid are sent but not signed. The raw user and exit2 are signed, while the
        // Bundle carries their URL-encoded forms.
        String signData = String.format("%s%s%s%s%s%s%s" + SIGN_KEY, user, CfgUtil.getGid(), sid, amount, ext1, exit2, time);
        String md5 = MD5.MD5_32(signData).toLowerCase();

        Bundle params = new Bundle();
        params.putString("gid", CfgUtil.getGid());
        params.putString("sid", sid);
        params.putString("roid", roid);
        params.putString("amount", amount);
        params.putString("username", URLEncoder.encode(user));
        params.putString("ext1", ext1);
        params.putString("ext2", URLEncoder.encode(exit2));
        params.putString("time", time);
        params.putString("sign", md5);
        params.putString("pid", pid);

        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());

        params.putBundle("commonParams", commonParamsBundle);
        String _url = "https://pay.vas.examplecorp.example/app/mobile/alipay/v2";
        String result = HttpUtils.httpGets(_url, params);
        String strRet = null;
        // The response is expected to be a JSON object. On a parse error the trace is printed and
        // null is returned.
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject object = null;
        try {
            object = (JSONObject) jsonParser.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // optInt gives 0 when status is missing or not numeric, so such a response counts as a
        // failure.
        if (object.optInt("status") != 1) {
            String message = object.optString("message");
            LogUtil.w(TAG, "create ali order failed:" + message);
            return null;
        } else {
            JSONObject signObject = object.optJSONObject("sign");
            String signData2 = signObject.optString("sign_data");
            oid = object.optString("oid");
            // The quotes become part of the string. For example, sign "abc" and sign_type "T"
            // append &sign="abc"&sign_type="T" to sign_data.
            strRet = signData2
                    + "&sign="
                    + "\""
                    + signObject.optString("sign") + "\"";
            strRet += "&sign_type=" + "\"" + signObject.optString("sign_type") + "\"";
            return strRet;
        }
    }

    /**
     * Signs key=value pairs in alphabetical order, joined by &, with SIGN_KEY after username,
     * unlike createAliOrder's plain concatenation. gid comes from the argument rather than
     * CfgUtil, coupon and discount are added, and sdkOrderId is sent as SDKORDERID.
     */
    public static String createAliOrderWithSdkOrderId(String amount, String sid, String roid, String ext1, String pid, String coupon, String discount, String gid, String sdkOrderId) {
        String exit2 = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(), "mobile", "aph", "V6.0.0.170110_Release");
        String time = System.currentTimeMillis() + "";
        String signData = String.format("amount=%s&coupon=%s&discount=%s&ext1=%s&ext2=%s&gid=%s&pid=%s&roid=%s&sid=%s&time=%s&username=%s", amount, coupon, discount, ext1, exit2, gid, pid, roid, sid, time, user) + SIGN_KEY;
        String md5 = MD5.MD5_32(signData).toLowerCase();

        Bundle params = new Bundle();
        params.putString("amount", amount);
        params.putString("coupon", coupon);
        params.putString("discount", discount);
        // ext1 is URL-encoded for sending, while the signed text used the raw value.
        params.putString("ext1", URLEncoder.encode(ext1));
        params.putString("ext2", URLEncoder.encode(exit2));
        params.putString("gid", gid);
        params.putString("pid", pid);
        params.putString("roid", roid);
        params.putString("sid", sid);
        params.putString("time", time);
        params.putString("username", URLEncoder.encode(user));
        params.putString("sign", md5);
        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        commonParamsBundle.putString("SDKORDERID", sdkOrderId);

        params.putBundle("commonParams", commonParamsBundle);
        String _url = "https://pay.vas.examplecorp.example/app/mobile/alipay/v2";
        String result = HttpUtils.httpGets(_url, params);

        String strRet = null;
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject object = null;
        try {
            object = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }

        if (object.optInt("status") != 1) {
            String message = object.optString("message");
            LogUtil.w(TAG, "create ali order failed:" + message);
            return null;
        } else {
            JSONObject signObject = object.optJSONObject("sign");
            String signData2 = signObject.optString("sign_data");
            oid = object.optString("oid");

            strRet = signData2
                    + "&sign="
                    + "\""
                    + signObject.optString("sign") + "\"";
            strRet += "&sign_type=" + "\"" + signObject.optString("sign_type") + "\"";
            return strRet;
        }
    }

    /**
     * Returns false without starting anything if setContext was never called or info is empty.
     * Otherwise it returns what startPay reports.
     */
    public static boolean pay(String info) {
        boolean bRet = false;

        if (activity == null) {
            LogUtil.w(TAG, "context == null");
            return bRet;
        }
        if (TextUtils.isEmpty(info)) {
            LogUtil.w(TAG, "info isEmpty");
            return bRet;
        }
        // A true result only means the payment thread started. The outcome comes later on
        // resultHandler as a Message whose what is AlixId.ID_PRIMARY and whose obj is the Alipay
        // result string.
        bRet = new AliSmartPay().startPay(activity, info, resultHandler, AlixId.ID_PRIMARY);
        if (bRet) {
            // Takes the text between "oid=" and the next "&" for logging only; for example,
            // "a=1&oid=77&b=2" yields "77". This local oid shadows the static field and leaves it
            // unchanged.
            int startIndex = info.indexOf("oid=");
            startIndex += 4;
            int endIndex = info.indexOf("&", startIndex);
            String oid = info.substring(startIndex, endIndex);
            LogUtil.i(TAG, "oid:" + oid);
        } else {
            LogUtil.w(TAG, "bRet:" + bRet);
        }

        return bRet;
    }

    /**
     * Any exception from dismiss is only logged, so callers need not handle it.
     */
    static void dismissDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Used by pay and set through setResultHandler; it stays null until that setter is called.
     */
    private static Handler resultHandler = null;
}
