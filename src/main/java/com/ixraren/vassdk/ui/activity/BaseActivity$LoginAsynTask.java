package com.ixraren.vassdk.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.GuestHintInfo;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

public class BaseActivity$LoginAsynTask extends AsyncTask<String, Void, UserResult> {
        final BaseActivity activity;
        private boolean showLoading = false;
        private BaseActivity.AsynCallBackInterface callback;
        private String userName;
        private String password;
        private int accountType;
        private String name;

        public BaseActivity$LoginAsynTask(BaseActivity activity, BaseActivity.AsynCallBackInterface cb, boolean showLoading) {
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
            AccountUtils.setLoginResult(grResult);
            userName = grResult.getUsername();
            password = params[1];
            return grResult;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.hideLoadingDialog(1);
        }

        @Override
        protected void onPostExecute(UserResult result) {
            super.onPostExecute(result);
            if (showLoading) {
                activity.hideLoadingDialog(1);
            }
            if (result != null) {
                final int status = result.getStatus();
                if (status == 1) {
                    AccountUtils.setAccountType(result.getIsGuest() == 0
                            ? 0 : 1);
                    AccountUtils.applyUserResult(result);
                    AccountUtils.setUserName(userName);
                    AccountUtils.setPassWord(password);
                    AccountUtils.setFstLogin(false);

                    GuestHintInfo guestHint = GuestHintInfo.getInstance();
                    boolean needHint = false;
                    if (AccountUtils.getAccountType() == 1) {
                        guestHint.load(activity);
                        if (guestHint.isNeedHitGuestToUpdate()) {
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
                                String phone = AccountUtils.getUserPhoneNum().trim().split("&")[1];
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(phone.toLowerCase(), password));
                            } catch (Exception e) {

                            }
                        } else {
                            if (!TextUtils.isEmpty(AccountUtils.getUserPhoneNum())) {
                                String[] phone = AccountUtils.getUserPhoneNum().split("&");
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(phone[phone.length - 1].toLowerCase(), password));
                            } else {
                                AccountUtils.addUsrLoginInfo(new UsrLoginInfo(userName.toLowerCase(), password));
                            }

                        }

                    } else {
                        UmengUtil.onEvent(UmengUtil.event_type.event_guestlogin_sucess);
                    }
                    callback.onSuccess("success");
                } else {
                    callback.onFailure(result.getMessage(), status);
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
                activity.showLoadingDialog(activity.TO_LOGIN_DIALOG, "pptvvas4_login_msg", this);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
