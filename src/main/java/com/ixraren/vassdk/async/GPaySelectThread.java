/*
 * Polls the order on a daemon thread up to MAX_POLLS times, sleeping two seconds before each
 * query, and sends one message unless interrupted.
 */
package com.ixraren.vassdk.async;

import android.os.Handler;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.ui.activity.pay.PayGInputActivity;

import org.json.JSONObject;

/**
 * Polls a G-coin order and posts the outcome to the screen's handler: 2000 paid (a PayResult), 3000 still
 * processing after the last poll, 1000 failed or unpaid after the last poll.
 */
public class GPaySelectThread {
    private static final String TAG = "pptv-vas-sdk-GPaySelectThread";
    private static final int MAX_POLLS = 10;
    private static final long POLL_INTERVAL_MS = 2000;

    public void start(PayGInputActivity activity, final String orderNo, final String amount, final Handler handler) {
        // A finishing screen starts no poll and gets no message.
        if (activity.isFinishing()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                // Continues while status is 0 or 2. For example, answers 2, 2, 1 send 2000 after
                // the third poll, and ten answers of 2 send 3000.
                for (int i = 0; i < MAX_POLLS && (status == 0 || status == 2); i++) {
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                        status = new JSONObject(JunPayReqHanlder.queryOrder(orderNo)).getInt("status");
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without any message.
                        return;
                    } catch (Exception e) {
                        // A failed query keeps the previous status, so the loop continues if it
                        // was 0 or 2.
                        LogUtil.e(TAG, e);
                    }
                    if (status == 1) {
                        handler.sendMessage(handler.obtainMessage(2000,
                                new PayResult(1, "", orderNo, Float.parseFloat(amount))));
                        return;
                    }
                }
                // Any final status other than 2, such as 0 or an unexpected 3, maps to 1000.
                handler.sendEmptyMessage(status == 2 ? 3000 : 1000);
            }
        }, "gpay select thread");
        // As a daemon, the polling thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
