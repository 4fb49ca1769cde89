/*
 * Runs one Alipay PayTask on a new background thread and reports its result string to a Handler as
 * a Message. The instance's paying flag rejects another startPay while a payment is running, and
 * the thread clears it after sending the result.
 */
package com.ixraren.auth.http.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ixraren.android.vas.common.util.LogUtil;

/**
 * Pay the order.
 */
public class AliSmartPay {
    private static final String TAG = "examplecorp-vas-sdk-AliSmartPay";

    Activity activity = null;

    boolean paying = false;

    public boolean startPay(Activity activity, final String strInfo, final Handler handler, final int payType) {
        boolean bRet = false;

        // Returns false without starting a thread when this instance is already paying or activity
        // is null. A true result means only that the thread was started.
        if (paying) {
            LogUtil.w(TAG, "mbPaying:" + paying);
            return bRet;
        }

        paying = true;
        this.activity = activity;
        if (this.activity == null) {
            paying = false;
            return bRet;
        }
        // Start a new thread to pay the order.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AliSmartPay.this.activity);
                String strRet = alipay.pay(strInfo, true);

                Message message = new Message();
                message.what = payType;
                message.obj = strRet;

                handler.sendMessage(message);

                paying = false;
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        bRet = true;

        return bRet;
    }

}
