/*
 * Base for the SDK's activities. Every instance registers itself in a static list of weak
 * references in onCreate, and the static close methods walk that list to finish the pay screens,
 * all screens, or all but the welcome page. Each instance also keeps a map of loading dialogs
 * keyed by an int id; onCreate creates the map and onDestroy cancels its dialogs, so dialog calls
 * are valid only between those two. LoginAsynTask runs a login off the main thread, shows dialog
 * TO_LOGIN_DIALOG while it runs, stores the outcome in AccountUtils and reports through
 * AsynCallBackInterface.
 */
package com.ixraren.vassdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.debug.DebugShell;
import com.ixraren.vassdk.handler.LoginHandler;
import com.ixraren.vassdk.model.GuestHintInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.OnCancelListenerAsyncTaskImpl;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.pay.PayFailedActivity;
import com.ixraren.vassdk.ui.activity.pay.PayMo9DetailActivity;
import com.ixraren.vassdk.ui.activity.pay.PayNormalChoseAmountActivity;
import com.ixraren.vassdk.ui.activity.pay.SftPayActivity;
import com.ixraren.vassdk.ui.activity.pay.SzfPayActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.LoadingDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p/>
 * 新UI的activity基类
 *
 */

public abstract class BaseActivity extends Activity {
    private static final String TAG = "pptv-vas-sdk-BaseActivity";

    /**
     * 维持所有activity的列表并执行关闭操作
     */
    private static ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    /**
     * Dialog id that LoginAsynTask uses both to show its loading dialog and to hide it on finish
     * or cancel.
     */
    public final int TO_LOGIN_DIALOG = 1;
    /**
     * This is read in onCreate through initDebugShell, so a subclass must set it before
     * super.onCreate runs for a debug shell to exist.
     */
    protected boolean debugMode = false;
    /**
     * Captured once in onCreate; onConfigurationChanged does not refresh it.
     */
    private boolean landscape;
    private Map<Integer, LoadingDialog> loadingDialogs;
    private DebugShell debugShell = null;
    private boolean destroyed;

    protected void initDebugShell() {
        if (!debugMode) {
            return;
        }
        if (debugShell == null) {
            debugShell = new DebugShell();
        }
    }

    protected void releaseDebugShell() {
        if (!debugMode) {
            return;
        }
        debugShell = null;
    }

    /**
     * Returns true only when the shell reports a non-empty error, which is also shown as a toast.
     * A command that runs without error, a missing shell or debugMode off all return false.
     */
    public boolean runDebugCommand(String command) {
        if (!debugMode) {
            return false;
        }
        if (debugShell == null) {
            return false;
        }
        String error = debugShell.runCommand(command, this);
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(this, error);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses the dialog but leaves it in the map, so onDestroy still cancels it later; an
     * unknown id does nothing.
     */
    public void hideLoadingDialog(int id) {
        LoadingDialog loadingDialog = null;
        if (loadingDialogs.containsKey(id)) {
            loadingDialog = loadingDialogs.get(id);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public LoadingDialog getLoadingDialog(int id) {
        LoadingDialog loadingDialog = null;
        if (loadingDialogs.containsKey(id)) {
            loadingDialog = loadingDialogs.get(id);
        }
        return loadingDialog;
    }

    public boolean isLand() {
        return landscape;
    }

    /**
     * 显示对话框
     *
     * @param id
     * @param messageKey 显示的资源文件string key
     * @param task       对话框被取消时还需执行的AsyncTask任务，可为null
     */
    public void showLoadingDialog(int id, String messageKey, AsyncTask<?, ?, ?> task) {
        // A dialog already held under this id is dismissed and then replaced in the map, so each
        // id tracks at most one dialog.
        LoadingDialog loadingDialog = null;
        if (loadingDialogs.containsKey(id)) {
            loadingDialog = loadingDialogs.get(id);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // messageKey is a string resource name that RUtil resolves at run time, not a resource id.
        loadingDialog = new LoadingDialog(this, getString(RUtil.getId("string", messageKey)), false);
        // Only a dialog that has a task can be cancelled; cancelling it calls task.cancel(true)
        // through OnCancelListenerAsyncTaskImpl. Example: LoginAsynTask passes itself, so a back
        // press stops the login and its onCancelled hides the dialog.
        if (task != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new OnCancelListenerAsyncTaskImpl(task));
        } else {
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        loadingDialogs.put(id, loadingDialog);
    }

    /**
     * 显示对话框(不可取消)
     *
     * @param id
     * @param messageKey 显示的资源文件string key
     */
    public void showLoadingDialog(int id, String messageKey) {
        showLoadingDialog(id, messageKey, null);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.d(TAG, "onCreate:" + this);
        // The map must exist before any show, hide or get call, because those read it without a
        // null check.
        loadingDialogs = new HashMap<Integer, LoadingDialog>();
        // The list holds weak references so that finished activities can still be garbage
        // collected. Entries are never removed one by one; they are only cleared in bulk by
        // finishAllActivities and phoneRegToWelcomePage.
        activities.add(new WeakReference<>(BaseActivity.this));
        getWindow().setSoftInputMode(240);
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        destroyed = false;

        initDebugShell();
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume:" + this);
        super.onResume();
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause:" + this);
        super.onPause();
        UmengUtil.onPause(this);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy:" + this);

        // Every tracked dialog is cancelled, including ones that hideLoadingDialog already
        // dismissed, so none outlives this activity's window.
        Iterator<Entry<Integer, LoadingDialog>> iter = loadingDialogs.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<Integer, LoadingDialog> entry = iter.next();
            LoadingDialog load = entry.getValue();
            if (load != null) {
                load.cancel();
            }
        }

        releaseDebugShell();
        destroyed = true;

        super.onDestroy();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Finishes only live instances of the five pay activity classes. A cleared weak reference
     * fails every instanceof test and is skipped, and the list itself is left unchanged.
     */
    static void finishPayActivities() {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null && (activities.get(i).get() instanceof SftPayActivity
                    || activities.get(i).get() instanceof SzfPayActivity
                    || activities.get(i).get() instanceof PayMo9DetailActivity
                    || activities.get(i).get() instanceof PayFailedActivity
                    || activities.get(i).get() instanceof PayNormalChoseAmountActivity)) {
                activities.get(i).get().finish();
            }
        }
    }

    public static void closePay() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The first check runs after 100 ms and repeats every 100 ms until no toast
        // is counted; then the pay activities are finished.
        Handler handler = new Handler();
        handler.postDelayed(new FinishPayWhenToastsEnd(handler), 100);
    }

    public static void finishAllActivities() {
        // Every live activity is finished and then the whole list is cleared, so later close calls
        // find nothing until new activities register in onCreate.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                Activity activity = activities.get(i).get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        activities.clear();
    }

    /**
     * 关闭所有页并来到手机号注册页
     */
    public static void phoneRegToWelcomePage(Activity act) {
        // Same sweep as finishAllActivities, but done at once instead of after toasts end;
        // afterwards WelcomePageActivity is started from act.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                Activity activity = activities.get(i).get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        activities.clear();
        act.startActivity(new Intent(act, WelcomePageActivity.class));
    }

    public static void backToWelcomePage(Activity agt) {
        // When no WelcomePageActivity is tracked, everything is closed after pending toasts end,
        // and the stored login result is sent at once to the login handler as a success. Otherwise
        // every other tracked activity is finished, the welcome page stays, and the list is not
        // cleared.
        boolean isTherePage = false;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null && activities.get(i).get() instanceof WelcomePageActivity) {
                isTherePage = true;
            }
        }
        if (!isTherePage) {
            closeAll();
            Outer.sendUserResult(LoginHandler.MSG_SUCCESS, AccountUtils.getLoginResult());
            return;
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                Activity activity = activities.get(i).get();
                if (activity != null && !(activity instanceof WelcomePageActivity)) {
                    activity.finish();
                }
            }
        }
    }

    public static void closeAll() {
        Handler handler = new Handler();
        // Same timing as closePay, polling every 100 ms, but it ends by finishing all activities
        // and clearing the list.
        handler.postDelayed(new FinishAllWhenToastsEnd(handler), 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 屏幕旋转时，store the instance of activity
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs the bundle; nothing is written into it.
        LogUtil.d(TAG, "onSaveInstanceState:" + outState);
    }

    public void toLogin(AsynCallBackInterface callback, boolean showLoading) {
        // When offline, only a toast is shown and the callback is never called.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String showText = "";
            // The login name is chosen in this order: the phone when a phone number is stored,
            // else the show name, else the user name. Example: with an empty phone and a show name
            // set, the show name is sent with the stored password.
            if (!TextUtils.isEmpty(AccountUtils.getUserPhoneNum())) {
                showText = AccountUtils.getUserPhone();
            } else if (!TextUtils.isEmpty(AccountUtils.getShowname())) {
                showText = AccountUtils.getShowname();
            } else {
                showText = AccountUtils.getUserName();
            }
            new LoginAsynTask(this, callback, showLoading).execute(showText, AccountUtils.getPassWord());
        } else {
            ToastUtil.showToast(this, "请检查您的网络");
        }
    }

    /**
     * Exactly one method is called per finished LoginAsynTask: onSuccess with the text success for
     * status 1, onFailure with the server message and status for any other status, and onError for
     * a null result. A cancelled task calls none of them.
     */
    public interface AsynCallBackInterface {
        public void onSuccess(String result);

        public void onFailure(String msg, int status);

        public void onError(String msg);
    }

    /**
     * Re-posts itself on the given handler every 100 ms for as long as ToastUtil counts any toast,
     * then finishes the pay activities once.
     */
    static class FinishPayWhenToastsEnd implements Runnable {
        private final Handler handler;

        FinishPayWhenToastsEnd(Handler h) {
            handler = h;
        }

        @Override
        public void run() {
            // When the counter reaches 0, your method will wrap up and return
            if (ToastUtil.getToastCount() == 0) {
                BaseActivity.finishPayActivities();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    }

    static class FinishAllWhenToastsEnd implements Runnable {
        private final Handler handler;

        FinishAllWhenToastsEnd(Handler h) {
            handler = h;
        }

        @Override
        public void run() {
            // When the counter reaches 0, your method will wrap up and return
            if (ToastUtil.getToastCount() == 0) {
                BaseActivity.finishAllActivities();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    }

    public static class LoginAsynTask extends AsyncTask<String, Void, UserResult> {
        /**
         * Held strongly for the task's whole run; the dialog calls on it happen on the main thread
         * in onPreExecute, onPostExecute and onCancelled.
         */
        final BaseActivity activity;
        private boolean showLoading = false;
        private AsynCallBackInterface callback;
        private String userName;
        private String password;
        /**
         * Account type read before the login. onPostExecute uses it for analytics and for saved
         * logins even after AccountUtils has been given a new type.
         */
        private int accountType;
        private String name;

        public LoginAsynTask(BaseActivity activity, AsynCallBackInterface cb, boolean showLoading) {
            this.activity = activity;
            this.callback = cb;
            this.showLoading = showLoading;
        }

        @Override
        protected UserResult doInBackground(String... params) {
            accountType = AccountUtils.getAccountType();
            name = params[0];
            UserResult grResult;
            // account type 1: guest account
            if (accountType == 1) {
                grResult = GameUserHandler.loginByUserId(AccountUtils.getUserId(), params[0], params[1]);
            } else {
                grResult = GameUserHandler.login(params[0], params[1]);
            }
            // The result is stored globally before any status check, so a failed login also
            // replaces the stored login result.
            AccountUtils.setLoginResult(grResult);
            // userName comes from the server's result, not from the name sent, and it is what gets
            // saved on success.
            userName = grResult.getUsername();
            password = params[1];
            return grResult;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Runs instead of onPostExecute after cancel, so the callback is never called. The
            // dialog is hidden even when showLoading was false, which does nothing when no dialog
            // has that id.
            activity.hideLoadingDialog(activity.TO_LOGIN_DIALOG);
        }

        @Override
        protected void onPostExecute(UserResult result) {
            super.onPostExecute(result);
            if (showLoading) {
                activity.hideLoadingDialog(activity.TO_LOGIN_DIALOG);
            }
            if (result != null) {
                final int status = result.getStatus();
                // Status 1 is the only success value; any other status goes to onFailure.
                if (status == 1) {
                    // An isGuest of 0 stores account type 0, and any other value stores 1.
                    AccountUtils.setAccountType(result.getIsGuest() == 0
                            ? 0 : 1);
                    AccountUtils.applyUserResult(result);
                    AccountUtils.setUserName(userName);
                    AccountUtils.setPassWord(password);
                    AccountUtils.setFstLogin(false);

                    GuestHintInfo guestHint = GuestHintInfo.getInstance();
                    boolean needHint = false;
                    // Reads the type just stored, so the guest hint follows the server's answer.
                    // Example: a stored type of 1 with isGuest 0 gives type 0 here, so no hint is
                    // shown, while the accountType field stays 1 and the guest analytics branch
                    // below still runs.
                    if (AccountUtils.getAccountType() == 1) {
                        guestHint.load(activity);
                        if (guestHint.isNeedHintGuestToUpdate()) {
                            needHint = true;
                        }
                    }

                    if (needHint) {
                        ToastUtil.showToast(activity,
                                RUtil.getString(activity, "pptvvas_login_success_guesthint"));

                        guestHint.recordHint(activity);
                    } else {
                        String usr = AccountUtils.getShowname();
                        ToastUtil.showToast(activity,
                                String.format(RUtil.getString(activity, "pptvvas_login_success"), usr));
                    }
                    if (accountType != 1) {
                        UmengUtil.onEvent(UmengUtil.event_type.event_login_sucess);
                        if (PhoneNumUtil.isPhoneNum(userName)) {
                            try {
                                // Takes the part after the first & of the stored phone string; for
                                // example, a&b gives b. A string with no & or a null phone throws,
                                // the exception is swallowed, and nothing is saved.
                                String phone = AccountUtils.getUserPhoneNum().trim().split("&")[1];
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(phone.toLowerCase(), password));
                            } catch (Exception e) {

                            }
                        } else {
                            if (!TextUtils.isEmpty(AccountUtils.getUserPhoneNum())) {
                                String[] phone = AccountUtils.getUserPhoneNum().split("&");
                                // This branch uses the last &-separated part, so a&b also gives b,
                                // and a string with no & is used whole.
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(phone[phone.length - 1].toLowerCase(), password));
                            } else {
                                // With no stored phone, the server-returned name is saved; every
                                // saved name is lowercased.
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(userName.toLowerCase(), password));
                            }

                        }

                    } else {
                        UmengUtil.onEvent(UmengUtil.event_type.event_guestlogin_sucess);
                    }
                    callback.onSuccess("success");
                } else {
                    callback.onFailure(result.getMessage(), status);
                    // The entry is matched by the lowercased sent name, and the password passed in
                    // is empty.
                    AccountUtils.removeUsrLoginInfo(new UsrLoginInfo(name.toLowerCase(), ""));
                }
            } else {
                callback.onError("未知错误");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showLoading) {
                // The task passes itself, which makes the dialog cancelable: cancelling the dialog
                // stops this task, and onCancelled then hides the dialog.
                activity.showLoadingDialog(activity.TO_LOGIN_DIALOG, "pptvvas4_login_msg", this);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
