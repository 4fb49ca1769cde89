/*
 * Polls the payment server for a Mo9 order on a daemon thread and reports the final state to the
 * pay activity. start records a weak reference to the activity, the order id and the amount, then
 * starts KeepSelectTask. The task queries the order up to ten times, five seconds apart, and posts
 * at most one message to handler: what 1 with a PayResult on status 1, what 2 if the last answer
 * is status 2, and what 0 for status 0 or an unreadable last answer. The handler runs on the
 * thread that built this object and calls notifyPaySuccess, notifyPayFailed or notifyPayAmount.
 */
package com.ixraren.vassdk.async;

import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class Mo9NewThread {
    private final static String TAG = "pptv-vas-sdk-Mo9NewThread";

    /**
     * Set by start before the thread begins; handler relies on it being non-null.
     */
    WeakReference<BasePayActivity> activityRef;
    String orderId = "";
    String amount = "";

    private Thread thread;

    /**
     * With five-second waits, polling stops after ten answers, about fifty seconds plus request
     * time.
     */
    private static final int MAX_POLLS = 10; //最多轮询查询次数
    private static final long POLL_INTERVAL_MS = 5000; //轮询间隔

    public void start(BasePayActivity activity, String orderId, String amount) {

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            LogUtil.w(TAG, "activity.isFinishing()");
            return;
        }

        activityRef = new WeakReference<BasePayActivity>(activity);
        this.orderId = orderId;
        this.amount = amount;

        startKeepSelectThread();
    }


    /**
     * 开始探测线程
     */
    public void startKeepSelectThread() {

        final KeepSelectTask keepSelectTask = new KeepSelectTask(this);

        this.thread = new Thread(keepSelectTask);
        keepSelectTask.setThread(thread);

        // Daemon, so the poll loop does not keep the process alive on its own.
        this.thread.setDaemon(true);
        this.thread.setName("mo9pay Keep select thread");
        this.thread.start();
    }

    private static class KeepSelectTask implements Runnable {
        private final Mo9NewThread outer;
        private Thread thread;
        private int pollCount;

        KeepSelectTask(Mo9NewThread outer) {
            this.outer = outer;
            this.pollCount = 0;
        }

        protected void setThread(Thread t) {
            this.thread = t;
        }

        @Override
        public void run() {
            // pollCount is incremented before each answer is examined, so every pollCount <
            // MAX_POLLS check below means more polls remain. On the tenth poll it equals 10 and
            // the final outcome is decided.
            while (pollCount < MAX_POLLS) {
                String order = JunPayReqHanlder.queryOrder(outer.orderId);
                pollCount++;
                if (order == null) {
                    // no answer reads as an unreadable one: wait and poll again, or report after the last poll
                    order = "";
                }

                LogUtil.v(TAG, order);

                try {
                    // The wait comes before parsing, so even a status-1 answer is reported five
                    // seconds after it arrives.
                    Thread.sleep(POLL_INTERVAL_MS);
                    JSONObject jsonObject = new JSONObject(order);
                    Message successMsg = Message.obtain();

                    if (jsonObject.getInt("status") == 1) {
                        PayResult payResult = new PayResult(1, "", outer.orderId, new Float(outer.amount));
                        successMsg.what = 1;
                        successMsg.obj = payResult;
                        outer.handler.sendMessage(successMsg);
                        break;
                    } else if (jsonObject.getInt("status") == 2) {
                        // Status 2 stays silent until the tenth poll; then what 2 is sent with no
                        // object, and the break below ends the loop.
                        if (pollCount < MAX_POLLS) {
                            continue;
                        }

                        outer.handler.sendEmptyMessage(2);
                    } else {
                        // Only status 0 on the last poll sends what 0. Any other status keeps
                        // polling, so ten answers of status 3 end the loop with no message at all.
                        if (jsonObject.getInt("status") != 0 || pollCount < MAX_POLLS) {
                            continue;
                        }

                        outer.handler.sendEmptyMessage(0);
                    }

                } catch (JSONException e) {
                    LogUtil.e(TAG, e);
                    // A parse failure is retried like an unfinished order, and only one on the
                    // tenth poll becomes what 0. The interrupted-wait branch below works the same
                    // way.
                    if (pollCount < MAX_POLLS) {
                        continue;
                    }

                    outer.handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, e);
                    if (pollCount < MAX_POLLS) {
                        continue;
                    }

                    outer.handler.sendEmptyMessage(0);
                }
                // Reached only on the last poll, after a final message has been sent.
                break;

            }
        }
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * Mo9NewThread, and messages from the poll thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            BasePayActivity activity = activityRef.get();
            // If the activity has been collected, the result is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.notifyPayAmount(new Float(amount));
                    break;
                case 1:
                    PayResult payResult = (PayResult) msg.obj;
                    activity.notifyPaySuccess(payResult);
                    UmengUtil.onEvent(event_type.event_Mo9pay_sucess);
                    break;
                case 2:
                    PayResult wait = (PayResult) msg.obj;
                    activity.notifyPayFailed(wait);
                    UmengUtil.onEvent(event_type.event_Mo9pay_wait);
                    break;
            }
        }
    };
}
