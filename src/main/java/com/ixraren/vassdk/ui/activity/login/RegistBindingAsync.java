/*
 * Runs the register or bind-phone request for LoginRegisterActivity on a background thread and
 * applies the outcome on the main thread. The request reads the activity's account, password and
 * actionType fields, so these must be set before execute. On success it stores the account through
 * AccountUtils and calls navigateNext; on failure it shows the server message or a fallback
 * string.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity.ActionType;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

import java.lang.ref.WeakReference;

/**
 * 注册 &绑定动作
 * 
 */
class RegistBindingAsync extends AsyncTask<Void, Void, UserResult> {

    private static final String TAG = "pptv-vas-sdk-RegistBindingAsync";
    final LoginRegisterActivity activity;
    /**
     * Weak handle that handleResult checks, so that it skips all work once the activity is gone or
     * finishing.
     */
    WeakReference<LoginRegisterActivity> activityRef;


    public RegistBindingAsync(LoginRegisterActivity activity,LoginRegisterActivity fragmentActivity) {
        super();
        this.activity = activity;
        activityRef=new WeakReference<LoginRegisterActivity>(fragmentActivity);
    }

    @Override
    protected UserResult doInBackground(Void... params) {
        return requestRegistration(params);
    }

    /**
     * Binding types send the typed account and password along with the current user id and name;
     * register sends only the pair; any other action type leaves the result null. An exception is
     * logged and also yields null.
     */
    protected UserResult requestRegistration(Void... params) {
        UserResult result = null;
        try {
            if (ActionType.binding == activity.actionType || ActionType.binding_gstpay == activity.actionType||ActionType.binding_gstfixedpay== activity.actionType) {// 绑定
                result =
                        GameUserHandler.bindPhone(activity.account, activity.password,AccountUtils.getUserId(), AccountUtils.getUserName());
            } else if (ActionType.register == activity.actionType) {// 注册
                result = GameUserHandler.register(activity.account, activity.password);
            }
            TestUtil.sleep(5000);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(UserResult result) {
        super.onPostExecute(result);
        handleResult(result);
    }

    protected void handleResult(UserResult result) {
        // A null result, from an exception or an unmatched action type, is replaced by an empty
        // UserResult so that the status check below has an object to read.
        if (result == null) {
            result = new UserResult();
        }
        // When the activity is gone or finishing, the method stops before it touches the dialog or
        // any view.
        if(activityRef.get()==null){
            return ;
        }
        if (activityRef.get().isFinishing()) {
            return ;
        }
        activityRef.get().hideLoadingDialog(activity.REGISTER_DIALOG);
        // A cancelled task still hides its dialog but applies nothing.
        if (this.isCancelled()) {
            return;
        }
        // Status 1 is the only success value. The login button is disabled so the form cannot be
        // sent again, and the account is stored as a non-first login with account type 0.
        if (result.getStatus() == 1) {// success
            AccountUtils.setLoginResult(result);
            activity.loginButton.setClickable(false);
            AccountUtils.applyUserResult(result);
            AccountUtils.setPassWord(activity.password);
            AccountUtils.setFstLogin(false);
            AccountUtils.setAccountType(0);
            ToastUtil.showToast(activity, activity.getString(RUtil.getStringId("pptvvas_regist_success")));
            if (ActionType.binding == activity.actionType) {// 绑定
                UmengUtil.onEvent(event_type.event_bind_sucess);
                activity.navigateNext();
            } else if (ActionType.register == activity.actionType) {// 注册
                UmengUtil.onEvent(event_type.event_register_sucess);
                activity.navigateNext();
            } else if (ActionType.binding_gstpay == activity.actionType) {
                // Clearing enterAfterLogin keeps navigateNext from opening the welcome page on
                // this path.
                activity.enterAfterLogin = false;// 不进入游戏
                UmengUtil.onEvent(event_type.event_bind_gstpay_sucess);
                activity.navigateNext();//binding gsp_pay
            } else if(ActionType.binding_gstfixedpay == activity.actionType) {
                activity.enterAfterLogin = false;// 不进入游戏
                UmengUtil.onEvent(event_type.event_bind_gstpay_sucess);
                activity.navigateNext();//绑定定时扣
            }
        } else {// fail
            String errorTxt = result.getMessage();
            if (TextUtils.isEmpty(errorTxt)) {
                ToastUtil.showToast(activity, activity.getResources().getString(RUtil.getId("string", "pptvvas_regist_fail")));
            } else {
                ToastUtil.showToast(activity, errorTxt);
            }
        }
    }
}
