/*
 * Shows the user's bound phone number masked, sends an SMS verification code to it, and submits
 * that code to unbind the phone, after which the rebind screen is opened. onCreate parses the
 * stored phone and wires the resend button. It then either requests a code at once or resumes a
 * cooldown left running. The resend and reset buttons each launch a static AsyncTask whose result
 * handler runs on the UI thread and reaches back into the activity's fields. The static
 * countDownSeconds is shared by every instance and outlives the activity, so the resend cooldown
 * carries over when the screen is reopened.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.function.BindPhoneActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.TimeCountDown;

public class UnbindPhoneActivity extends BaseActivity2 {
    private PPTVDTextView phoneTipView;
    private PPTVDButton resetButton;
    MyEdittext smsCodeInput;
    private final int loadingDialogId = 1;
    /**
     * Stays null unless the stored value names the current user; both the masking and the SMS
     * request need it to be an 11-character string.
     */
    private String phoneNumber = null;
    TimeCountDown countDown;
    /**
     * Remaining cooldown in seconds, static so it outlives this activity. Each tick decrements it
     * and onFinish resets it to 60, so a value below 60 at onCreate means a cooldown was left
     * running. Example: leaving after 20 ticks leaves 40, and reopening starts a 40,000 ms timer
     * without requesting a new code.
     */
    static int countDownSeconds = 60;
    public static final int REBIND_REQUEST_CODE = 2;// 重绑手机

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas4_change_bindedphone_activity"));
        getControl();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views of a destroyed activity;
        // countDownSeconds is not reset, so the remaining cooldown is kept for the next instance.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a timer of countDownSeconds seconds that ticks once a second and attaches the
     * listener, but does not start it; each caller starts it itself, directly or through the SMS
     * task's result handler. A call replaces any previous countDown without cancelling it.
     */
    final void startCountDown() {
        countDown = new TimeCountDown(countDownSeconds * 1000, 1000L);
        countDown.setTimeCountDownListenner(new TimeCountDown.TimeCountDownListenner() {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCodeInput.getRightBigBtn().setEnabled(false);
                // Integer division truncates the remaining milliseconds, e.g. 42,700 ms is shown
                // as 42 seconds.
                smsCodeInput.getRightBigBtn().setText(millisUntilFinished / 1000 + "秒后重发");
                if (countDownSeconds > 0)
                    countDownSeconds--;
            }

            @Override
            public void onFinish() {
                // Restores the orange button and re-enables it. The shared counter is reset to 60,
                // so the next onCreate requests a fresh code instead of resuming.
                smsCodeInput.getRightBigBtn().setBackgroundResource(
                        RUtil.getDrawableId("pptvvas4_button_orange"));
                smsCodeInput.getRightBigBtn().setEnabled(true);
                smsCodeInput.getRightBigBtn().setText("重获验证码");
                countDownSeconds = 60;
            }
        });
    }

    private void getControl() {
        BackRelativeLayout rootView = (BackRelativeLayout)findViewById(RUtil.getId("pptvvas_backframe_layout"));
        phoneTipView = (PPTVDTextView)findViewById(RUtil.getId("pptvvas_tip_phonenumber"));
        resetButton = (PPTVDButton)findViewById(RUtil.getId("pptvvas_reset_btn"));
        smsCodeInput = (MyEdittext)findViewById(RUtil.getId("pptvvas4_sms_code_input"));

        resetButton.setText("更改绑定");
        rootView.setCornerTexts("更换手机", null, null, null);
        rootView.showBackButton(this, "返回");
        smsCodeInput.setButtonStyles(false, "pptvvas4_message", null, "重新获取");
        // The stored value has the form "<userName>&<phone>". The phone is taken only when the
        // first part equals the current user name; otherwise phoneNumber stays null. A plain number
        // is the phone itself.
        String phones = AccountUtils.getUserPhoneNum();
        if (!TextUtils.isEmpty(phones)) {
            phones = phones.trim();
            String[] phone = phones.split("&");
            if (TextUtils.equals(phone[0], AccountUtils.getUserName())) {
                phoneNumber = phone[phone.length - 1];
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("您绑定的手机号为：");
        // Only an 11-character number enables the SMS flow. Otherwise a toast is shown and the
        // resend button gets no click listener, while the reset button below is still wired.
        if (phoneNumber != null && phoneNumber.length() == 11) {
            // only the displayed number is masked; the real one is still used for the SMS request
            builder.append(maskPhone(phoneNumber, 3, 8, "*"));
            // Offset 9 is the length of the prefix appended above, so the enlarge and bold spans
            // cover exactly the masked number.
            builder.setSpan(new RelativeSizeSpan(1.5f), 9, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 9, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            phoneTipView.setText(builder);
            smsCodeInput.getRightBigBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSmsCode();
                }
            });
            startCountDown();
            // A full 60 means no cooldown is pending, so a code is requested now and its result
            // handler starts the timer. Otherwise the left-over timer is started directly and the
            // button grayed, without sending another SMS.
            if (countDownSeconds == 60) {
                getSmsCode();
            } else {
                countDown.start();
                smsCodeInput.getRightBigBtn().setBackgroundResource(
                        RUtil.getDrawableId("pptvvas4_buttton_bg_gray"));
            }
        } else {
            ToastUtil.showToast(this, RUtil.getString(this, "pptvvas4_change_bindphone_toast_bindedphone_null"));
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code stops here with a toast. Otherwise the unbind request and the
                // statistics report are both sent without waiting for the unbind result.
                String code = smsCodeInput.getEdit().getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(
                            UnbindPhoneActivity.this,
                            UnbindPhoneActivity.this.getResources().getString(
                                    RUtil.getStringId("pptvvas_enter_set_bindphone_haveidentificationcode")));
                    return;
                }
                startUnbind(code, AccountUtils.getUserName());
                CurrentStatisticAsyn.reportStatistic(UnbindPhoneActivity.this, 137, "usr_set_rephone",
                        "usr_set_phone", null);
            }

        });
    }

    /**
     * Keeps the characters before i and from j on, and replaces each character in [i, j) with
     * middleStr, because the regex matches any single character, line breaks included. Example:
     * "12345678901" with 3, 8, "*" gives "123*****901". Requires 0 <= i <= j <= length, otherwise
     * substring throws.
     */
    public String maskPhone(String phoneStr, int i, int j, String middleStr) {
        StringBuffer sb = new StringBuffer();
        sb.append(phoneStr.substring(0, i));
        sb.append(phoneStr.substring(i, j).replaceAll("[\\s\\S]", middleStr));
        sb.append(phoneStr.substring(j, phoneStr.length()));
        return sb.toString();
    }

    /**
     * Arguments go in as userName then code, the order requestUnbind reads them.
     */
    final void startUnbind(String code, String userName) {
        UnbindPhoneAsync async = new UnbindPhoneAsync(this);
        async.execute(userName, code);
    }

    final void getSmsCode() {
        GetPhoneCodeAsync async = new GetPhoneCodeAsync(this);
        // Both tasks' result handlers hide the dialog by the same id.
        showLoadingDialog(loadingDialogId, "pptvvas_bindphone_getcode_getting", async);
        // Arguments go in as phone then userName, the order requestCode reads them.
        async.execute(phoneNumber, AccountUtils.getUserName());
    }

    /**
     * Static nested task holding an explicit activity reference. doInBackground makes the network
     * call on a worker thread, and onPostExecute handles the reply on the UI thread.
     */
    static class UnbindPhoneAsync extends AsyncTask<String, Void, String> {
        final UnbindPhoneActivity activity;

        UnbindPhoneAsync(UnbindPhoneActivity activity) {
            this.activity = activity;
        }

        protected String requestUnbind(String... params) {
            String userName = params[0];
            String code = params[1];
            return GameUserHandler.unbindPhone(userName, code);
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            activity.hideLoadingDialog(activity.loadingDialogId);
            // A reply starting with "1#" counts as success: the rebind screen is opened and this
            // one finished. Any other reply is split on "&" and its second part shown, e.g. "0&bad
            // code" shows "bad code", with a fixed fallback when there is no second part.
            if (result.startsWith("1#")) {
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivityForResult(intent, REBIND_REQUEST_CODE);
                activity.finish();
            } else {
                String[] str = result.split("&");
                ToastUtil.showToast(activity, str.length > 1 ? str[1] : "未知错误");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return requestUnbind(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    static class GetPhoneCodeAsync extends AsyncTask<String, Void, String> {
        final UnbindPhoneActivity activity;

        GetPhoneCodeAsync(UnbindPhoneActivity activity) {
            this.activity = activity;
        }

        protected String requestCode(String... params) {
            String phonenumber = params[0];
            String userName = params[1];
            return GameUserHandler.sendTypedSms(phonenumber, userName, "pptvjb");
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            activity.hideLoadingDialog(activity.loadingDialogId);
            // On success the second "&"-separated field is formatted into the success message; on
            // failure it is appended after a colon when present.
            if (result.startsWith("1#")) {
                String[] str = result.split("&");
                ToastUtil.showToast(activity, String.format(activity.getResources().getString(
                                RUtil.getStringId("pptvvas4_bindphone_getcode_success")), str[1]));
            } else {
                String[] str = result.split("&");
                if (str.length > 1) {
                    ToastUtil.showToast(activity,
                            activity.getResources().getString(
                                    RUtil.getStringId("pptvvas_bindphone_getcode_fail"))
                                    + ":" + str[1]);
                } else {
                    ToastUtil.showToast(activity,
                            activity.getResources().getString(
                                    RUtil.getStringId("pptvvas_bindphone_getcode_fail")));
                }
            }
            // The cooldown restarts whichever branch ran, so even a failed request blocks
            // resending for countDownSeconds seconds.
            activity.startCountDown();
            activity.countDown.start();
            activity.smsCodeInput.getRightBigBtn().setBackgroundResource(
                    RUtil.getDrawableId("pptvvas4_buttton_bg_gray"));
        }

        @Override
        protected String doInBackground(String... params) {
            return requestCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A BINDING_SUCCED result from the rebind screen closes this screen too.
        if (resultCode == BindPhoneActivity.BINDING_SUCCED && requestCode == REBIND_REQUEST_CODE) {
            this.finish();
        }
    }
}
