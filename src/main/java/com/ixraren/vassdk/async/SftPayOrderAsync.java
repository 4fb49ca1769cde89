/*
 * Sends the payment request for an order off the main thread, parses the JSON reply into an
 * SftPayedResponse, and routes it to the pay activity. start() shows a loading dialog bound to the
 * task and then executes it. doInBackground calls fetchPayStatus, which calls buildPayRequest and
 * then parsePayResponse. onPostExecute hands the result to onPayResult, which picks the error
 * path, the wait path or logging by status.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.SftPayedHandler;
import com.ixraren.vassdk.model.SftPayedRequestBean;
import com.ixraren.vassdk.model.SftPayedResponse;
import com.ixraren.vassdk.ui.activity.pay.SftPayActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SftPayOrderAsync extends AsyncTask<String, String, SftPayedResponse> {

    private static final String LOG_TAG = "vendor-vas-sdk-SftPayOrderAsync";

    WeakReference<SftPayActivity> activityRef;
    
    /**
     * Built by the caller and given to start(); it is the only input to the request.
     */
    SftPayedRequestBean requestBean = null;

    SftPayOrderAsync(SftPayActivity context,SftPayedRequestBean bean) {
        this.activityRef = new WeakReference<SftPayActivity>(context);
        this.requestBean = bean;
    }

    private String buildPayRequest() {
    	// Blocking network call; the raw reply is logged for debugging.
    	String result = SftPayedHandler.requestPayed(requestBean, true);
    	LogUtil.d(LOG_TAG, "getPayRequest:"+result);
    	return result;
    }
    
    /**
     * Each field is set only when its key is present and not JSON null, so missing keys leave the
     * SftPayedResponse defaults. Throws JSONException when the text is not a JSON object.
     */
    private SftPayedResponse parsePayResponse(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        SftPayedResponse resp = new SftPayedResponse();
        
        // 错误信息解析
        if (!obj.isNull("status")) {
            resp.status = obj.optInt("status");
        }
        if (!obj.isNull("message")) {
            resp.message = obj.optString("message");
        }
        // 成功信息解析
        if (!obj.isNull("result")) {
            // optJSONObject returns null when "result" is not an object, for example a plain
            // string; that case is only logged.
            JSONObject resultObj = obj.optJSONObject("result");
            if(resultObj != null){
            	if (!resultObj.isNull("order_no")) {
            		resp.sign = resultObj.optString("payment_status");
            	}
            	if (!resultObj.isNull("trans_status")) {
            		resp.orderNo = resultObj.optString("trans_status");
            	}
            }else{
                LogUtil.d(LOG_TAG, "result is null");
            }
        }
        return resp;
    }

    /**
     * Any exception from the request or from parsing is logged and turned into null.
     */
    protected SftPayedResponse fetchPayStatus(String... params) {

        try {
            String responserequest = buildPayRequest();
            SftPayedResponse response = parsePayResponse(responserequest);
            return response;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return null;
    }

    protected void onPayResult(SftPayedResponse result) {
        SftPayActivity activity = (SftPayActivity) activityRef.get();
        if (activity == null) {
            LogUtil.w(LOG_TAG, "activity == null");
            return;
        }
        // The dialog is hidden before the finishing and cancel checks, so it never stays up after
        // the task ends.
        activity.hideLoadingDialog(0);
        
        if (activity.isFinishing()) {
            LogUtil.w(LOG_TAG, "activity.isFinishing()");
            return;
        }
        if (isCancelled()) {
            return;
        }
        // A null result, meaning the request or parsing failed, is replaced by a status-0
        // response, so it takes the error path with a null message.
        if (result == null) {
            result = new SftPayedResponse();
            result.status = 0;
        }
        if (result.status == 0) {
            activity.hideLoadingDialog(0);
            activity.onPayResponseError(result);
            LogUtil.d(LOG_TAG, "msg:" + result.message);
        } else if (result.status == 1) {
            activity.waitForPayResult(result);
        } else {
            LogUtil.w(LOG_TAG, "resp.getStatus():" + result.status);
        }

    }

    public static void start(SftPayActivity activity, SftPayedRequestBean bean) {
        // Does nothing once the activity is finishing. Otherwise the dialog is shown before
        // execute(), so it is visible for the whole request.
        if (!activity.isFinishing()) {
            SftPayOrderAsync p = new SftPayOrderAsync(activity, bean);
            activity.showLoadingDialog(0, "pptvvas_dialog_loading_first", p);
            p.execute();
        }
    }

    @Override
    protected void onPostExecute(SftPayedResponse result) {
        onPayResult(result);
    }

    @Override
    protected SftPayedResponse doInBackground(String... params) {
        return fetchPayStatus(params);
    }

}
