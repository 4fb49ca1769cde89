/*
 * Creates a guest account off the main thread, stores the outcome in the account store and hands
 * it to the calling activity's Handler as a message whose what is 1. start shows the loading
 * dialog before executing the task.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.activity.login.AutoLoginActivity;
import com.ixraren.vassdk.utils.AccountUtils;

public class AutoMakeGuestAsync extends AsyncTask<Void, Void, UserResult> {
    private static final String TAG = "pptv-vas-sdk-MakeGuestAsync";

    AutoLoginActivity activity;

    UserResult result = null;

    Handler handler;

    public AutoMakeGuestAsync(AutoLoginActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    protected UserResult makeGuest(Void... p) {
        try {
            // Any exception is logged and swallowed, leaving result null, so a failure reaches
            // handleResult as a null value.
            result = GameUserHandler.guestLogin();
            TestUtil.sleep(5000);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        return result;
    }

    protected void handleResult(UserResult result) {
        super.onPostExecute(result);
        // A null result is replaced by a fresh UserResult, so the message always carries a
        // non-null object.
        if (null == result) {
            result = new UserResult();
        }
        // Only status 1 triggers the success event; the message is sent in every case, so the
        // receiver must check the status itself.
        if (result.getStatus() == 1) {
            UmengUtil.onEvent(UmengUtil.event_type.event_guest_sucess);
        }
        AccountUtils.setLoginResult(this.result);
        // obtainMessage binds the message to this handler, and sendMessage delivers it on the
        // handler's looper thread.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public static void start(AutoLoginActivity activity, int loadingNameStr, String loadingBody, Handler hanlder) {
        AutoMakeGuestAsync makeGuest = new AutoMakeGuestAsync(activity, hanlder);
        activity.showLoadingDialog(loadingNameStr, loadingBody, makeGuest);
        makeGuest.execute((Void) null);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        handleResult(result);
    }

    @Override
    protected UserResult doInBackground(Void... params) {
        return makeGuest(params);
    }

}
