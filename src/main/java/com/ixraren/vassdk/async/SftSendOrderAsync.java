/*
 * Asks the server to create an order off the main thread and routes the parsed reply to the pay
 * activity. start() shows a loading dialog bound to the task and then executes it. doInBackground
 * calls fetchOrder, which calls buildOrderRequest and then parseOrderResponse. onPostExecute
 * passes the SftGetOrderResponse to onOrderResult, which calls onOrderCreated for status 1 and
 * onOrderCreateFailed for status 0 or a failed request.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.SftGetOrderHandler;
import com.ixraren.vassdk.model.SftGetOrderRequestBean;
import com.ixraren.vassdk.model.SftGetOrderResponse;
import com.ixraren.vassdk.ui.activity.pay.SftPayActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SftSendOrderAsync extends AsyncTask<String, String, SftGetOrderResponse> {

    private static final String LOG_TAG = "vendor-vas-sdk-SftSendOrderAsync";

    WeakReference<SftPayActivity> activityRef;
    
    /**
     * Built by the caller and given to start(); it is the only input to the request.
     */
    SftGetOrderRequestBean requestBean = null;

    SftSendOrderAsync(SftPayActivity context, SftGetOrderRequestBean bean) {
        this.activityRef = new WeakReference<SftPayActivity>(context);
        this.requestBean = bean;
    }

    private String buildOrderRequest() {
    	// Blocking network call that returns the raw reply text.
    	String result = SftGetOrderHandler.requestOrder(requestBean, true);
        return result;
    }

    /**
     * Logs the raw reply, then copies each key only when it is present and not JSON null, leaving
     * missing ones at the SftGetOrderResponse defaults. Throws JSONException when the text is not
     * a JSON object.
     */
    private SftGetOrderResponse parseOrderResponse(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        LogUtil.d("sft---createorder----result", jsonStr);
        SftGetOrderResponse result = new SftGetOrderResponse();

        // 错误信息解析
        if (!obj.isNull("status")) {
            result.status = obj.optInt("status");
        }
        if (!obj.isNull("message")) {
            result.message = obj.optString("message");
        }
        // 成功信息解析
        if (!obj.isNull("result")) {
            // The nested keys are read only when "result" is present and not null.
            JSONObject resultObj = obj.optJSONObject("result");
            if (!resultObj.isNull("order_no")) {
                result.orderId = resultObj.optString("order_no");
            }
            if (!resultObj.isNull("token_id")) {
                result.sign = resultObj.optString("token_id");
            }
            if (!resultObj.isNull("session_id")) {
                result.payType = resultObj.optString("session_id");
            }
            if (!resultObj.isNull("trans_no")) {
                result.payChannel = resultObj.optString("trans_no");
            }
            if (!resultObj.isNull("trans_status")) {
                result.instCode = resultObj.optString("trans_status");
            }
            
        }

        return result;
    }

    /**
     * Any exception from the request or from parsing is logged and turned into null.
     */
    protected SftGetOrderResponse fetchOrder(String... params) {

        try {
            String responserequest = buildOrderRequest();
            SftGetOrderResponse response = parseOrderResponse(responserequest);
            return response;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return null;
    }

    protected void onOrderResult(SftGetOrderResponse result) {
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
        // A null result is replaced by a status-0 response, so a failed request reaches
        // onOrderCreateFailed with a null message.
        if (result == null) {
            result = new SftGetOrderResponse();
            result.status = 0;
        }
        if (result.status == 0) {
            activity.hideLoadingDialog(0);
            activity.onOrderCreateFailed(result);
            LogUtil.d(LOG_TAG, "msg:" + result.message);
        } else if (result.status == 1) {
            activity.onOrderCreated(result);
        } else {
            LogUtil.w(LOG_TAG, "resp.getStatus():" + result.status);
        }

    }

    public static void start(SftPayActivity activity, SftGetOrderRequestBean bean) {
        // Does nothing once the activity is finishing. Otherwise the dialog is shown before
        // execute(), so it is visible for the whole request.
        if (!activity.isFinishing()) {
            SftSendOrderAsync p = new SftSendOrderAsync(activity, bean);
            activity.showLoadingDialog(0, "pptvvas_dialog_loading_first", p);
            p.execute();
        }
    }

    @Override
    protected void onPostExecute(SftGetOrderResponse result) {
        onOrderResult(result);
    }

    @Override
    protected SftGetOrderResponse doInBackground(String... params) {
        return fetchOrder(params);
    }

}
