/*
 * Builds statistics requests and sends them over HTTP, and offers blocking helpers that fetch a
 * bitmap from a URL. reportLaunch, reportEvent and reportEventWithKeys each gather screen size, OS
 * release, network type, operator name, device UUID and the CfgUtil ids into a query string. They
 * pass that string through encodeParams and append the result to the same stats URL, while
 * sendEncodedGet encodes the query of a URL the caller built. The synchronous paths hand
 * HttpUtils.httpGets a nested "commonParams" bundle, and reportLaunch uses an async HttpUtil
 * request. The launch count and first-launch flag are kept through AccountUtils.
 */
package com.ixraren.vassdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixraren.android.vas.common.data.model.DeviceInfo;
import com.ixraren.android.vas.common.util.ApkUtil;
import com.ixraren.android.vas.common.util.Base64;
import com.ixraren.android.vas.common.util.HttpUtil;
import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.agent.utils.CfgUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServerApiUtil
{
    /**
     * Log tag used by every LogUtil call here, including the one inside the anonymous response
     * listener.
     */
    private static final String TAG = "acme-vas-sdk-ServerApiUtil";
    public ServerApiUtil()
    {
    }

    public static void sendEncodedGet(String s)
    {
        try
        {
            // Appends the version parameter, then splits at "?" so that only the query is encoded
            // and the path stays readable. A URL with no "?" splits into a single element, so
            // parts[1] throws, the catch logs the error and nothing is sent.
            String[] parts = (s + "&ver=" + "V6.0.0.170110_Release").split("\\?");
            parts[1] = encodeParams(parts[1]);
            String url = parts[0] + "?" + parts[1];
            Bundle bundle = new Bundle();
            // The request bundle holds only a nested "commonParams" bundle with platform, SDK
            // version, API version and the CfgUtil ids.
            Bundle commonParams = new Bundle();
            commonParams.putString("PLATFORM", "android");
            commonParams.putString("SDKVERSION", "V6.0.0.170110_Release");
            commonParams.putString("APIVERSION", "4.1");
            commonParams.putString("GID", CfgUtil.getGid());
            commonParams.putString("CID", CfgUtil.getCid());
            commonParams.putString("CCID", CfgUtil.getCCid());
            commonParams.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
            bundle.putBundle("commonParams", commonParams);
            HttpUtils.httpGets(url, bundle);
        }
        catch (Exception exception)
        {
            LogUtil.e(TAG, exception);
        }
    }

    /**
     * Counts every launch. While the first-launch flag is still set and a network is available, it
     * also sends a one-time launch event (evt 115) asynchronously. The flag is cleared only when
     * the server answers "ok", so a failed or rejected send is tried again on the next call.
     */
    public static void reportLaunch(Context context)
    {
        int launchCount = AccountUtils.getLaunchCount();
        LogUtil.d(TAG, "AccountUtils.getLaunchCount():" + AccountUtils.getLaunchCount());
        // A negative stored count restarts at 1, and any other count is incremented, so 0 becomes
        // 1 and 4 becomes 5.
        if (launchCount >= 0)
        {
            AccountUtils.setLaunchCount(AccountUtils.getLaunchCount() + 1);
        } else
        {
            AccountUtils.setLaunchCount(1);
        }
        LogUtil.d(TAG, "AccountUtils.getLaunchCount():" + AccountUtils.getLaunchCount());
        if (AccountUtils.isFlagFstLaunch() && NetworkUtils.isNetworkAvailable(context))
        {
            String appKey = "";
            String appVersion = "";
            // If the fixed package is installed, its version name is reported along with a fixed
            // app key. Otherwise both k and v stay empty strings.
            PackageInfo packageinfo = ApkUtil.getInstalledPackageInfo(context.getPackageManager(), "com.pplive.androidphone");
            if (packageinfo != null)
            {
                LogUtil.d(TAG, "acme:" + packageinfo.versionCode);
                LogUtil.d(TAG, "acme:" + packageinfo.versionName);
                appKey = "pptv";
                appVersion = packageinfo.versionName;
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonymanager.getNetworkOperatorName();
            String operatorName = operator;
            // A null or empty operator name is sent as an empty string, so String.format never
            // writes "null" into the query.
            if (TextUtils.isEmpty(operator))
            {
                operatorName = "";
            }
            String networkType = NetworkUtils.networkType(telephonymanager, context);
            // The format's 16 placeholders match the 16 values below by position, so a new field
            // must be added at the same spot in both. Here "etm" carries the current time in
            // milliseconds and "_sr" looks like "1080*1920".
            String params = String.format("evt=%s&app=%s&gid=%s&_st=%s&_sv=%s&_sr=%s&etm=%s&plt=%s&cid=%s&ccid=%s&_nt=%s&ver=%s&_np=%s&puid=%s&k=%s&v=%s&f=mg", new Object[] {
                "115", "mobile", CfgUtil.getGid(), "android", android.os.Build.VERSION.RELEASE, width + "*" + height, String.valueOf(System.currentTimeMillis()), "aph", CfgUtil.getCid(), CfgUtil.getCCid(), networkType, 
                "V6.0.0.170110_Release", operatorName, DeviceInfo.instance(context).getUUID(), appKey, appVersion
            });
            HttpUtil httputil = new HttpUtil();
            
            LogUtil.d(TAG, params);
            // p2 is appended before encoding, so it is encoded together with the rest of the
            // query.
            params = params + "&p2=" + CfgUtil.getGid();
            params = encodeParams(params);
            LogUtil.d(TAG, "after encodeInBip:" + params);
            String url = "http://stats.example/data/1.php?" + params;
            // The request runs asynchronously and this method returns at once. The listener acts
            // only on a body equal to "ok", ignoring case. Errors are ignored and leave the flag
            // set.
            httputil.reqGetAsync(url, new HttpUtil.OnHttpListener() {

                public void onResp(byte bytes[])
                {
                    // new String(bytes) decodes with the platform default charset.
                    if ("ok".equalsIgnoreCase(new String(bytes)))
                    {
                        AccountUtils.setFlagFstLaunch(false);
                        LogUtil.d(TAG, "send fst launch success");
                    }
                }

                public void onError(int code, String msg)
                {

                }

            });
            return;
        }
    }

    /**
     * Sends one event and returns true only when the response equals "ok", ignoring case; a null
     * response also gives false. The calling thread waits for the response.
     */
    public static boolean reportEvent(Context context, String event)
    {
        DisplayMetrics displaymetrics;
        WindowManager windowmanager;
        int width;
        int height;
        TelephonyManager telephonymanager;
        String operator;
        displaymetrics = new DisplayMetrics();
        windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        operator = telephonymanager.getNetworkOperatorName();
        String operatorName = operator;
        if (TextUtils.isEmpty(operator))
        {
            operatorName = "";
        }
        String networkType = NetworkUtils.networkType(telephonymanager, context);
        // Unlike reportLaunch, this puts the parameters in a bundle and lets
        // HttpUtils.genUrlFromBundle build the query. The timestamp goes under "tm" instead of
        // "etm".
        Bundle bundle = new Bundle();
        bundle.putString("evt", event);
        bundle.putString("app", "mobile");
        bundle.putString("gid", CfgUtil.getGid());
        bundle.putString("_st", "android");
        bundle.putString("_sv", android.os.Build.VERSION.RELEASE);
        bundle.putString("_sr", width + "*" + height);
        bundle.putString("tm", String.valueOf(System.currentTimeMillis()));
        bundle.putString("plt", "aph");
        bundle.putString("cid", CfgUtil.getCid());
        bundle.putString("ccid", CfgUtil.getCCid());
        bundle.putString("_nt", networkType);
        bundle.putString("ver", "V6.0.0.170110_Release");
        bundle.putString("puid", DeviceInfo.instance(context).getUUID());
        bundle.putString("_np", operatorName);
        bundle.putString("f", "mg");
        // Because the whole query is encoded, the server receives a single Base64 string after "?"
        // rather than key=value pairs.
        String query = encodeParams(HttpUtils.genUrlFromBundle(bundle, null));
        Bundle requestParams = new Bundle();
        Bundle commonParams = new Bundle();
        commonParams.putString("PLATFORM", "android");
        commonParams.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParams.putString("APIVERSION", "4.1");
        commonParams.putString("GID", CfgUtil.getGid());
        commonParams.putString("CID", CfgUtil.getCid());
        commonParams.putString("CCID", CfgUtil.getCCid());
        commonParams.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        requestParams.putBundle("commonParams", commonParams);
        String response = HttpUtils.httpGets("http://stats.example/data/1.php?"+query, requestParams);
        if ("ok".equalsIgnoreCase(response))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Sends the same request as reportEvent, adding the numeric event id, a fixed "etm" of 0, the
     * login status and optional account and caller values. Each optional key is added only when
     * its source is non-null, or for uid when the user id is not -1, so missing values are left
     * out instead of sent empty.
     */
    public static boolean reportEventWithKeys(Context context, int event, String fukey, String ukey, String xid)
    {
        DisplayMetrics displaymetrics;
        WindowManager windowmanager;
        int width;
        int height;
        TelephonyManager telephonymanager;
        String operatorName;
        String operator;
        displaymetrics = new DisplayMetrics();
        windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        operator = telephonymanager.getNetworkOperatorName();
        operatorName = operator;
        if (TextUtils.isEmpty(operator))
        {
            operatorName = "";
        }
        String networkType = NetworkUtils.networkType(telephonymanager, context);
        Bundle bundle = new Bundle();
        bundle.putString("evt", String.valueOf(event));
        bundle.putString("app", "mobile");
        bundle.putString("gid", CfgUtil.getGid());
        bundle.putString("_st", "android");
        bundle.putString("_sv", android.os.Build.VERSION.RELEASE);
        bundle.putString("_sr", width + "*" + height);
        bundle.putString("tm", String.valueOf(System.currentTimeMillis()));
        bundle.putString("plt", "aph");
        bundle.putString("cid", CfgUtil.getCid());
        bundle.putString("ccid", CfgUtil.getCCid());
        bundle.putString("_nt", networkType);
        bundle.putString("ver", "V6.0.0.170110_Release");
        bundle.putString("puid", DeviceInfo.instance(context).getUUID());
        bundle.putString("_np", operatorName);
        bundle.putString("f", "mg");
        bundle.putString("etm", "0");
        bundle.putString("stat", String.valueOf(AccountUtils.getLoginStatus()));
        if (AccountUtils.getUserPhone() != null)
        {
            bundle.putString("aid", AccountUtils.getUserPhone());
        }
        if (xid != null)
        bundle.putString("xid", xid);
        if (AccountUtils.getUserId() != -1)
        bundle.putString("uid", String.valueOf(AccountUtils.getUserName()));
        if (fukey != null)
        bundle.putString("fukey", fukey);
        if (ukey != null)
        bundle.putString("ukey", ukey);

        String query = encodeParams(HttpUtils.genUrlFromBundle(bundle, null));

        Bundle requestParams = new Bundle();
        Bundle commonParams = new Bundle();
        commonParams.putString("PLATFORM", "android");
        commonParams.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParams.putString("APIVERSION", "4.1");
        commonParams.putString("GID", CfgUtil.getGid());
        commonParams.putString("CID", CfgUtil.getCid());
        commonParams.putString("CCID", CfgUtil.getCCid());
        commonParams.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        requestParams.putBundle("commonParams", commonParams);

        String response = HttpUtils.httpGets("http://stats.example/data/1.php?"+query, requestParams);

        if ("ok".equalsIgnoreCase(response))
        {
            return true;
        } else
        {
            return false;
        }
    }

    // Adds the key bytes cyclically to the UTF-8 bytes, then Base64-encodes the result
    private static String encodeParams(String s)
    {
        String key;
        int keyLength;
        byte bytes[] = null;
        byte encoded[];

        key = "ENCODING_KEY";
        keyLength = key.length();
        try
        {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            bytes = s.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LogUtil.e(TAG, e);
        }
        encoded = new byte[bytes.length];
        for (int j = 0; j < bytes.length; j++)
        {
            // Each sum is cut to 8 bits and wraps around: a byte of 100 plus a key char of 100
            // gives 200, stored as -56. The key position cycles through j % keyLength, so the key
            // starts over every keyLength bytes. Decoding subtracts the same key bytes in the same
            // order.
            encoded[j] = (byte)(bytes[j] + (byte)key.charAt(j % keyLength));
        }
        return new String(Base64.encode(encoded));
    }

    /**
     * Opens a connection and decodes the response body into a Bitmap. It returns null on a
     * malformed URL, an I/O failure or a body BitmapFactory cannot decode. The finally block
     * disconnects even after the return inside the try, and the call blocks the current thread for
     * the whole download.
     */
    public static Bitmap downloadBitmap(Context context, String s)
    {
        Bitmap bitmap = null;
        HttpURLConnection httpurlconnection = null;
        try{
            httpurlconnection = ((HttpURLConnection)(new URL(s)).openConnection());
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            bitmap=BitmapFactory.decodeStream(httpurlconnection.getInputStream());
            return bitmap;
        }catch(MalformedURLException e){
            LogUtil.e(TAG, e);
        }
        catch(IOException e1){
            LogUtil.e(TAG, e1);
        }
        finally{
            if (httpurlconnection != null)
                httpurlconnection.disconnect();
        }
        return bitmap;
    }

    /**
     * Behaves the same as the overload that takes a Context.
     */
    public static Bitmap downloadBitmap(String s)
    {
        Bitmap bitmap = null;
        HttpURLConnection httpurlconnection = null;
        try{
            httpurlconnection = ((HttpURLConnection)(new URL(s)).openConnection());
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            bitmap=BitmapFactory.decodeStream(httpurlconnection.getInputStream());
            return bitmap;

        }
        catch(MalformedURLException e){
            LogUtil.e(TAG, e);
        }
        catch(IOException e1){
            LogUtil.e(TAG, e1);
        }
        finally{
            if (httpurlconnection != null)
                httpurlconnection.disconnect();
        }
        return bitmap;
    }
}
