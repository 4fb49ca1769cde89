/*
 * Dispatches payment outcome messages to a PayListener on the handler's thread, mapping each of
 * the four what codes to one listener callback. The fail, success and wait messages must carry a
 * PayResult in obj, which is passed on unchanged, while the finish message carries nothing. Any
 * other what value is ignored, and a null listener silences every message.
 */
package com.ixraren.vassdk.handler;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.model.PayResult;

public class PayHandler extends Handler {
    public static final int MSG_PAY_FINISH = 1;
    public static final int MSG_PAY_FAIL = 2;
    public static final int MSG_PAY_SUCCESS = 3;
    public static final int MSG_PAY_WAIT = 4;

    PayListener listener;

    public PayHandler(PayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Codes are compared in turn, and a code that matches none of the four constants falls
        // through with no callback.
        if (msg.what == MSG_PAY_FINISH) {
            handleFinish(msg);
        } else if (msg.what == MSG_PAY_FAIL) {
            handleFail(msg);
        } else if (msg.what == MSG_PAY_SUCCESS) {
            handleSuccess(msg);
        } else if (msg.what == MSG_PAY_WAIT) {
            handleWait(msg);
        }
    }

    /**
     * msg is not read here because onPayFinish takes no argument.
     */
    private void handleFinish(Message msg) {
        if (listener != null) {
            listener.onPayFinish();
        }
    }

    private void handleSuccess(Message msg) {
        if (listener != null) {
            // A non-PayResult obj throws ClassCastException here, and a null obj is passed through
            // as null.
            listener.onPaySuccess((PayResult) msg.obj);
        }
    }

    private void handleFail(Message msg) {
        if (listener != null) {
            listener.onPayFail((PayResult) msg.obj);
        }
    }

    private void handleWait(Message msg) {
        if (listener != null) {
            listener.onPayWait((PayResult) msg.obj);
        }
    }
}
