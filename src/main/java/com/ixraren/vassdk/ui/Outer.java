/*
 * Static relay that forwards login and pay results to handlers the host registers. The setters
 * must run before any send, because a send with no handler set is dropped without notice.
 */
package com.ixraren.vassdk.ui;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.model.UserResult;

public class Outer {

    private static Handler loginHandler = null;
    private static Handler payHandler = null;

    public static void setPayHandler(Handler ph) {
        payHandler = ph;
    }

    public static void setLoginHandler(Handler lh) {
        loginHandler = lh;
    }

    public static void sendUserResult(int what, UserResult result) {
        if (loginHandler != null) {
            // obtainMessage takes a pooled Message already targeted at this handler; the result
            // travels in obj and the outcome code in what.
            Message msg = loginHandler.obtainMessage();
            msg.obj = result;
            msg.what = what;
            loginHandler.sendMessage(msg);
        }
    }

    public static void sendPayResult(int what, PayResult result) {
        if (payHandler != null) {
            Message msg = payHandler.obtainMessage();
            msg.what = what;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    }
}
