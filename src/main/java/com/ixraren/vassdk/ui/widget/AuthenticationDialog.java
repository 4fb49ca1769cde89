/*
 * Asks the current user for a real name and an ID card number to complete identity verification,
 * reporting the outcome through a listener. Construction inflates the views and immediately starts
 * CheckICardBinded for the current user. The dialog is shown only from that task's result, so
 * callers create it but need not call show(). Confirm validates the inputs and runs
 * AuthenticationReg: a state 1 reply calls onSuccess and dismisses, while other replies show a
 * message inline. The listener is kept in a static field read by both nested tasks and the cancel
 * button, so a newer dialog replaces an older one's listener.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.listener.AuthenticationDialogListener;
import com.ixraren.vassdk.model.IcardInfo;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ActivityUtils;
import com.ixraren.vassdk.utils.SizeUtil;

public class AuthenticationDialog extends Dialog {
    private static final String logTag = "pptv-vas-sdk-ExitDialog";
    private RelativeLayout rootLayout;
    /**
     * Cast to Activity for toasts and lifecycle checks, so the dialog must be created with an
     * Activity context or those casts throw ClassCastException.
     */
    Context context;
    PPTVDTextView rightButton;
    private PPTVDTextView leftButton;
    PPTVDTextView messageView;
    MyEdittext nameInput;
    MyEdittext icardInput;
    static AuthenticationDialogListener listener;
    ProgressBar progressBar;
    CheckICardBinded checkTask;

    /**
     * Uses a translucent theme without a title bar, and onCreate sets the scaled layout with
     * match_parent size.
     */
    public static AuthenticationDialog create(Context context,
                                              AuthenticationDialogListener listener) {
        return new AuthenticationDialog(context,
                android.R.style.Theme_Translucent_NoTitleBar, listener);
    }

    /**
     * Views are inflated here rather than in onCreate, so they exist before the check task's
     * result arrives. onCreate only scales and attaches them.
     */
    public AuthenticationDialog(Context context, int theme, AuthenticationDialogListener listener) {
        super(context, theme);
        this.context = context;
        initViews();
        AuthenticationDialog.listener = listener;
        checkTask = new CheckICardBinded(this);
        checkTask.execute(AccountUtils.getUserName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        SizeUtil sizeUtil = new SizeUtil(context);
        sizeUtil.scaleView(rootLayout);
        setContentView(rootLayout, lp);
    }

    private void initViews() {
        rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(
                RUtil.getLayoutId("pptvvas5_authentication_dialog"), null);
        rightButton = (PPTVDTextView)rootLayout.findViewById(RUtil.getId("dialog_right_btn"));
        leftButton = (PPTVDTextView)rootLayout.findViewById(RUtil.getId("dialog_left_btn"));
        messageView = (PPTVDTextView)rootLayout.findViewById(RUtil.getId("pptvvas_msg"));
        nameInput = (MyEdittext)rootLayout.findViewById(RUtil.getId("pptvvas_name"));
        icardInput = (MyEdittext)rootLayout.findViewById(RUtil.getId("pptvvas_icard"));
        progressBar = (ProgressBar)rootLayout.findViewById(RUtil.getId("pptvvas_pbar"));
        nameInput.setButtonStyles(false, "pptvvas4_user", "", "");
        nameInput.getEdit().setHint(
                RUtil.getString(context, "pptvvas5_authentication_hint_name"));
        icardInput.setButtonStyles(false, "pptvvas4_card_icon", "", "");
        icardInput.getEdit().setHint(
                RUtil.getString(context, "pptvvas5_authentication_hint_icard"));
        rightButton.setText("确认");
        leftButton.setText("取消");
        // INVISIBLE rather than GONE keeps the message line's space, so showing an error does not
        // shift the layout.
        messageView.setVisibility(View.INVISIBLE);
        bindListeners();
    }

    private void bindListeners() {
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the previous error first, then checks in order: empty name, empty ID
                // number, name validity with at least two characters, then ID validity. The first
                // failure shows a toast and stops.
                messageView.setText("");
                messageView.setVisibility(View.INVISIBLE);
                String name = nameInput.getEdit().getText().toString().trim();
                String icard = icardInput.getEdit().getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast((Activity) context, "请填写姓名!");
                    return;
                }
                if (TextUtils.isEmpty(icard)) {
                    ToastUtil.showToast((Activity) context, "请填写身份证号码!");
                    return;
                }
                if (!ActivityUtils.isValidName(name) || name.length() < 2) {
                    ToastUtil.showToast((Activity) context, "请填写正确的姓名!");
                    return;
                }
                if (!ActivityUtils.isValidIdCard(icard)) {
                    ToastUtil.showToast((Activity) context, "请填写正确的身份证号码!");
                    return;
                }
                // The spinner and the disabled button block repeat submissions until handleResult
                // re-enables the button, whatever the result.
                progressBar.setVisibility(View.VISIBLE);
                rightButton.setEnabled(false);
                AuthenticationReg authentication = new AuthenticationReg(AuthenticationDialog.this);
                authentication.execute(AccountUtils.getUserName(), name, icard);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener hears onCancel before the dialog closes. This button and a
                // successful verification are the only places the dialog dismisses itself.
                listener.onCancel();
                AuthenticationDialog.this.dismiss();
            }
        });
    }

    /**
     * Empty body: the back key does nothing, so the dialog stays up until cancel or success.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sends user name, real name and ID number in that order; requestAuth reads params by those
     * positions, as passed from the confirm handler.
     */
    static class AuthenticationReg extends AsyncTask<String, Void, IcardInfo> {
        final AuthenticationDialog dialog;

        AuthenticationReg(AuthenticationDialog dialog) {
            this.dialog = dialog;
        }

        protected IcardInfo requestAuth(String... params) {
            // A task cancelled before it runs skips the request and returns null, which
            // handleResult reports as a failed request.
            if (isCancelled()) {
                return null;
            }
            return GameUserHandler.bindCard(params[0], params[1], params[2]);
        }

        protected void handleResult(IcardInfo result) {
            dialog.progressBar.setVisibility(View.GONE);
            dialog.rightButton.setEnabled(true);
            // State 1 is success. Any other state shows the server message, or a fixed fallback
            // when it is empty, and a null result shows a request-failure message. In these
            // failure cases the dialog stays open for another try.
            if (result != null) {
                if (result.getState() == 1) {
                    listener.onSuccess();
                    dialog.dismiss();
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        dialog.messageView.setText(result.getMsg());
                    } else {
                        dialog.messageView.setText("实名认证失败!");
                    }
                    dialog.messageView.setVisibility(View.VISIBLE);
                }
            } else {
                dialog.messageView.setText("接口请求失败!");
                dialog.messageView.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected IcardInfo doInBackground(String... params) {
            return requestAuth(params);
        }

        @Override
        protected void onPostExecute(IcardInfo result) {
            handleResult(result);
        }

    }

    /**
     * Started once from the constructor to decide whether the dialog needs to be shown at all.
     */
    static class CheckICardBinded extends AsyncTask<String, Void, IcardInfo> {

        final AuthenticationDialog dialog;

        CheckICardBinded(AuthenticationDialog dialog) {
            this.dialog = dialog;
        }

        protected IcardInfo requestCheck(String... params) {
            if (isCancelled()) {
                return null;
            }
            return GameUserHandler.checkCardBinded(params[0]);
        }

        protected void handleResult(IcardInfo result) {
            if (result != null) {
                LogUtil.d(logTag, "CheckICardBinded:" + result.getState() + "|" + result.getMsg());
                // State 1 means already verified: haveAuthentication() is called and the dialog is
                // never shown. Any other state shows the dialog unless the host activity is
                // finishing or destroyed (e.g. recreated on rotation), since a dialog cannot be
                // attached to such an activity. A null result is only logged and the dialog stays
                // hidden.
                if (result.getState() == 1) {
                    // The null check lets a dialog created without a listener still complete the
                    // check.
                    if (listener != null) {
                        listener.haveAuthentication();
                    }
                } else if (result.getState() == 2) {
                    if (!((Activity) dialog.context).isFinishing() && !((Activity) dialog.context).isDestroyed()) {
                        ((Activity) dialog.context).isFinishing();
                        dialog.show();
                    }
                } else {
                    if (!((Activity) dialog.context).isFinishing() && !((Activity) dialog.context).isDestroyed()) {
                        dialog.show();
                    }
                }
            } else {
                LogUtil.d(logTag, "CheckICardBinded:result=null");
            }
            super.onPostExecute(result);
        }

        @Override
        protected IcardInfo doInBackground(String... params) {
            return requestCheck(params);
        }

        @Override
        protected void onPostExecute(IcardInfo result) {
            handleResult(result);
        }

    }

}
