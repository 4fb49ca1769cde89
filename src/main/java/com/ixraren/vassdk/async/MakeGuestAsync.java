/*
 * Creates a guest account in the background and hands the outcome to the first-login screen
 * through a Handler. start shows a loading dialog tied to the task before running it. createGuest
 * calls the guest login and keeps the raw result in a field. handleResult, on the main thread,
 * counts a success, stores the result in AccountUtils and posts it as message what 1.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.utils.AccountUtils;

/**
 * 功 能: 游客模式
 */
public class MakeGuestAsync extends AsyncTask<Void, Void, UserResult> {

    private final static String TAG = "pptv-vas-sdk-MakeGuestAsync";

    FirstLoginActivity activity;
    /**
     * Stays null when guestLogin throws, because the exception is only logged.
     */
    UserResult result = null;
    Handler handler;

    public MakeGuestAsync(FirstLoginActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    protected UserResult doInBackground(Void... params) {
        return createGuest(params);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        handleResult(result);
    }

    protected UserResult createGuest(Void... params) {
        try {
            result = GameUserHandler.guestLogin();
            TestUtil.sleep(5000);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        return result;
    }

    protected void handleResult(UserResult userResult) {
        super.onPostExecute(userResult);

        // A missing result is replaced by an empty UserResult, so the handler always receives a
        // non-null object.
        if (userResult == null) {
            userResult = new UserResult();
        }

        if (userResult.getStatus() == 1) {
            UmengUtil.onEvent(event_type.event_guest_sucess);
        }

        AccountUtils.setLoginResult(result);
        Message guestMsg = handler.obtainMessage();
        // what 1 is used for every outcome, so the receiver has to check the status in msg.obj.
        guestMsg.what = 1;
        guestMsg.obj = userResult;
        handler.sendMessage(guestMsg);
    }

    public static void start(FirstLoginActivity activity, int dialogId, String dialogTag, Handler handler) {
        MakeGuestAsync makeGuestAsync = new MakeGuestAsync(activity, handler);
        activity.showLoadingDialog(dialogId, dialogTag, makeGuestAsync);
        makeGuestAsync.execute((Void) null);
    }
}
