/*
 * Registers a user by mobile number off the main thread and, on success, stores the account in
 * AccountUtils and notifies the caller's Handler. doInBackground calls login, which also picks the
 * password to remember. onPostExecute runs onLoginResult on the main thread. That method hides the
 * loading dialog and posts MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED, with the UserResult as the
 * message's obj.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.GuestHintInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

public class RegisterViaSmsCodeAsyncTask extends AsyncTask<String, Void, UserResult> {
    /**
     * The what codes delivered to the caller's handler; the failure code is also sent for non-1
     * statuses.
     */
    public static final int MSG_LOGIN_SUCCESS = 1004;
    public static final int MSG_LOGIN_FAILED = 1005;
    private static final String LOG_TAG = "vendor-vas-sdk-RegisterViaSmsCodeAsyncTask";
    /**
     * Identifies which loading dialog hideLoadingDialog closes.
     */
    private int dialogType = 1;
    private String password = null;
    private BaseActivity activity;
    private Handler handler;
    /**
     * Passed unchanged to registerMobile.
     */
    private int sourceType = -1;

    public RegisterViaSmsCodeAsyncTask(int dialogType, BaseActivity activity, Handler handler, int sourceType) {
        this.dialogType = dialogType;
        this.activity = activity;
        this.handler = handler;
        this.sourceType = sourceType;
    }

    /**
     * Needs at least five params, forwarded by position. The remembered password is params[1] when
     * it is non-null, otherwise params[2] when that is non-null, otherwise it stays null. For
     * example, (user, null, "abc", …) remembers "abc".
     */
    protected UserResult login(String... params) {

        // 统一密码
        if (params[1] == null && params[2] != null) {
            password = params[2];
        } else if (params[1] != null) {
            password = params[1];
        }

        return GameUserHandler.registerMobile(params[0], params[1], params[2], params[3], params[4], sourceType);
    }


    protected void onLoginResult(UserResult result) {
        super.onPostExecute(result);

        // The dialog is hidden before the finishing and cancel checks, so it never stays up after
        // the task ends.
        activity.hideLoadingDialog(dialogType);
        if (activity.isFinishing()) {
            return;
        }
        if (isCancelled()) {
            return;
        }

        if (result.getStatus() == 1) {

            AccountUtils.setLoginResult(result);
            // An isGuest of 0 maps to account type 0 and any other value maps to 1; only type 1 is
            // checked for the guest upgrade hint below.
            AccountUtils.setAccountType(result.getIsGuest() == 0 ? 0 : 1);
            AccountUtils.applyUserResult(result);
            AccountUtils.setUserName(result.getUsername());
            AccountUtils.setPassWord(password);
            AccountUtils.setFstLogin(false);

            PhoneNumUtil.savePhoneNum(result.getUsername());
            boolean showCount = false;
            GuestHintInfo guestHintInfo = GuestHintInfo.getInstance();
            if (AccountUtils.getAccountType() == 1) {
                guestHintInfo.load(activity);
                showCount = guestHintInfo.isNeedHintGuestToUpdate();
            }
            // The hint is shown only when GuestHintInfo says it is due, and recordHint then
            // records that it was shown.
            if (showCount) {
                ToastUtil.show(activity, RUtil.getString(activity, "pptvvas_login_success_guesthint"));
                guestHintInfo.recordHint(activity);
            }
            UmengUtil.onEvent(UmengUtil.event_type.event_login_sucess);
            // The saved login entry uses the lower-cased show name with the remembered password,
            // which may be null.
            AccountUtils.addUsrLoginInfo(new UsrLoginInfo(result.getShowName().toLowerCase(), password));

            Message msg = new Message();
            msg.what = MSG_LOGIN_SUCCESS;
            msg.obj = result;
            handler.sendMessage(msg);
        } else {
            // The result is still attached, so the handler can read the failure status and
            // message.
            Message msg = new Message();
            msg.what = MSG_LOGIN_FAILED;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }


    @Override
    protected void onPostExecute(UserResult result) {
        onLoginResult(result);
    }

    @Override
    protected UserResult doInBackground(String... params) {
        return login(params);
    }
}
