/*
 * Logs a user in off the main thread and applies the outcome to account state and the UI.
 * startLogin checks the network, runs the task with username and password, and shows a loading
 * dialog tied to the task. login uses a login by user id when the stored account type is 1 and a
 * plain login otherwise, then saves the raw result and keeps the name and password. handleResult
 * closes the dialog. On status 1 it stores credentials, shows a toast, records remembered logins
 * and moves to the welcome page; on failure it forgets the account and posts what 0 to the
 * optional handler.
 */
package com.ixraren.vassdk.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.GuestHintInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

public class LoginAsync extends AsyncTask<String, Void, String> {

    private BaseActivity activity;
    int dialogId;
    /**
     * task and userResult are static. handleResult reads the static userResult rather than its
     * argument, so it sees the result of the most recent login to finish its background step.
     */
    private static LoginAsync task;
    private static UserResult userResult;
    private String password;
    private String username;
    private Handler handler = null;
    private String account;
    /**
     * Read once in login before the request. handleResult uses this snapshot, not the type it
     * stores on success, to pick the analytics event and to decide whether to save remembered
     * logins.
     */
    private int accountType;


    public LoginAsync(BaseActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public LoginAsync(BaseActivity activity, int dialogId, Handler handler) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        return login(params);
    }

    /**
     * params[0] is the account name and params[1] the password; fewer than two entries throws.
     */
    protected String login(String... params) {
        // 如果是游客升级为普通用户，使用userId去升级
        accountType = AccountUtils.getAccountType();
        account = params[0];
        if (accountType == 1) {
            userResult = GameUserHandler.loginByUserId(AccountUtils.getUserId(), params[0], params[1]);
        } else {
            userResult = GameUserHandler.login(params[0], params[1]);
        }

        TestUtil.sleep(5000);

        // The result is stored whatever its status, before handleResult checks it.
        AccountUtils.setLoginResult(userResult);
        username = userResult.getUsername();
        password = params[1];
        // The server message becomes the task result; handleResult uses it only on failure, as the
        // handler message payload.
        return userResult.getMessage();
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected final void handleResult(String result) {
        if (activity.isFinishing()) {
            return;
        }

        // The dialog is hidden before the cancel check, so a cancelled login still closes it. A
        // finishing activity has already returned above and skips this.
        activity.hideLoadingDialog(dialogId);

        if (isCancelled()) {
            return;
        }

        if (userResult.getStatus() == 1) {
            // An isGuest of 0 stores type 0 and any other value stores type 1, so the hint check
            // below sees the type the server just returned.
            AccountUtils.setAccountType(userResult.getIsGuest() == 0 ? 0 : 1);
            AccountUtils.applyUserResult(userResult);
            AccountUtils.setUserName(username);
            AccountUtils.setPassWord(password);
            AccountUtils.setFstLogin(false);
            boolean isNeedHint = false;
            GuestHintInfo guestHintInfo = GuestHintInfo.getInstance();

            // 更新游客升级提示信息
            if (AccountUtils.getAccountType() == 1) {
                guestHintInfo.load(activity);
                isNeedHint = guestHintInfo.isNeedHintGuestToUpdate();
            }

            // 游客升级
            if (isNeedHint) {
                ToastUtil.showToast(activity, RUtil.getString(activity, "pptvvas_login_success_guesthint"));
                guestHintInfo.recordHint(activity);
            } else {
                ToastUtil.showToast(activity,
                        String.format(RUtil.getString(activity, "pptvvas_login_success"), AccountUtils.getShowname()));
            }

            // Uses the type read before the request, so a login that began as a guest is counted
            // as a guest login and adds no remembered login.
            if (accountType != 1) {
                UmengUtil.onEvent(event_type.event_login_sucess);
                if (PhoneNumUtil.isPhoneNum(username)) {
                    try {
                        // Expects at least two parts separated by &, and saves the second; for
                        // "x&y" the saved name is "y". Fewer parts, or any other exception, skips
                        // saving.
                        String[] userPhoneNum = AccountUtils.getUserPhoneNum().trim().split("&");
                        String usrPhoneNum = userPhoneNum[1];
                        AccountUtils.addUsrLoginInfo(new UsrLoginInfo(usrPhoneNum.toLowerCase(), password));
                    } catch (Exception e) {
                        // 手机号解析失败时不记录登录信息
                    }
                } else {
                    // Names are lower-cased before saving, matching the lower-casing applied when
                    // an entry is removed on failure.
                    AccountUtils.addUsrLoginInfo(new UsrLoginInfo(username.toLowerCase(), password));
                }
            } else {
                UmengUtil.onEvent(event_type.event_guestlogin_sucess);
            }

            goToWelcomePage(activity);
        } else {
            if (handler != null) {
                // Removal matches the typed account, lower-cased, with an empty password. Without
                // a handler, none of this failure handling runs.
                AccountUtils.removeUsrLoginInfo(new UsrLoginInfo(account.toLowerCase(), ""));
                WelcomePageActivity.resumeTime = 1;
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

    public static void goToWelcomePage(Activity activity) {
        BaseActivity.phoneRegToWelcomePage(activity);
    }

    public static void startLogin(BaseActivity activity, int dialogId, String username, String password, Handler handler) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Both overloads differ only in the handler; the dialog is shown after execute and is
            // given the running task.
            task = new LoginAsync(activity, dialogId, handler);
            task.execute(username, password);
            activity.showLoadingDialog(dialogId, "pptvvas_dialog_login", task);
        } else {
            ToastUtil.showByResName(activity, "pptvvas_link_timeout");
        }
    }

    public static void startLogin(BaseActivity activity, int dialogId, String username, String password) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            task = new LoginAsync(activity, dialogId);
            task.execute(username, password);
            activity.showLoadingDialog(dialogId, "pptvvas_dialog_login", task);
        } else {
            ToastUtil.showByResName(activity, "pptvvas_link_timeout");
        }
    }

}
