/*
 * Polls the charge status of one order until it reaches a final status or hits an attempt or time
 * limit, then passes the BaseAsynResponse to the listener. request runs as the BaseAsynTask
 * background step, and handleResponse delivers the outcome. A status-1 reply carries a PayResult
 * holding the charged amount.
 */
package com.ixraren.vassdk.async;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.BaseActivity;

import org.json.JSONObject;

public class SelectedChargeOrderAsyn extends BaseAsynTask {

    private static final String LOG_TAG =  "vendorvas--" + SelectedChargeOrderAsyn.class.getSimpleName();

    private String orderId;
    private BaseAsynResultListener resultListener;
    
    public SelectedChargeOrderAsyn(BaseAsynResultListener listener,
            BaseActivity activity, String orderid, boolean isShowloadingDialog) {
        super(listener, activity, isShowloadingDialog);
        this.orderId = orderid;
        resultListener = listener;
    }

    @Override
    protected BaseAsynResponse request(String... arg0) {
        // num is incremented before the limit check, so the loop breaks on the tenth pass and at
        // most nine queries are sent. Every query after the first waits 3 s beforehand.
        int limit_num = 10;
        boolean continuePolling = true;
        int num = 0;
        BaseAsynResponse baseAsynResponse = new BaseAsynResponse();
        final long startTime = System.currentTimeMillis();
        while (continuePolling) {
            num++;
            LogUtil.d(LOG_TAG, "check try " + num);
            // 轮询10次
            if (num >= limit_num) {
                LogUtil.w(LOG_TAG, "check " + num + " times");
                break;
            }

            // 最大限制为30s
            final long timeConsume = System.currentTimeMillis() - startTime;
            // Checked from the second pass, before the sleep. For example, if 31 s have elapsed
            // when pass 5 starts, polling stops without that query.
            if (num >= 2 && timeConsume >= 30 * 1000) {
                LogUtil.w(LOG_TAG, "check time out:" + timeConsume);
                break;
            }
            if (num >= 2) {
                try {
                    Thread.sleep(3000); // 每次查询间隔3s
                } catch (InterruptedException e) {
                    // An interrupt ends polling, and the response keeps the last status received.
                    break;
                }
            }
            String res = JunPayReqHanlder.queryOrderStatus(orderId);
            try {
                final JSONObject object = new JSONObject(res);
                int status = object.optInt("status");
                String msg = object.optString("message");
                baseAsynResponse.status = status;
                baseAsynResponse.message = msg;

                // Status 1 stores a PayResult with charge_money cast to float. Statuses 2 and -1,
                // and any unlisted value, stop polling without data. Status 0 keeps polling.
                switch (baseAsynResponse.status) {
                case 1: // 成功
                    continuePolling = false;
                    PayResult ctx = new PayResult(1, "success", orderId,(float)object.optDouble("charge_money"));
                    
                    baseAsynResponse.data = ctx;
                    break;
                case 2:
                case -1:
                    continuePolling = false;
                    break;
                case 0:
                    break;
                default:
                    continuePolling = false;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(LOG_TAG, e.toString());
                continue;
            }
        }
        // When no reply was ever parsed, status and message keep the defaults of BaseAsynResponse.
        return baseAsynResponse;
    }
    

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void handleResponse(BaseAsynResponse response) {
        super.handleResponse(response);
    	resultListener.onSuccess(response);
    }

}
