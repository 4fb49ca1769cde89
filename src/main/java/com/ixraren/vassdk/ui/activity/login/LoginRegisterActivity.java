/*
 * Drives the SDK's username screen in one of three modes, chosen by the action type carried in the
 * launching Intent: login (firstlogin, login, changeaccount), register, or any other type, which
 * gets the same layout as register and is used for account binding. The login button checks the
 * input locally. In login modes it then hands the credentials to LoginAsync together with this
 * activity's handler, which displays errors. In the other modes it starts a RegistBindingAsync
 * that reads the account, password and actionType fields straight from this activity. On success
 * that task calls navigateNext, which closes the activity stack and moves on to phone binding, to
 * the welcome page, or nowhere. UserAdapter fills the saved-account drop-down and writes the
 * chosen entry back into the two inputs.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.LoginAsync;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.function.BindPhoneActivity;
import com.ixraren.vassdk.ui.activity.login.function.ForgetPassword;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

import java.util.List;

/**
 * 登陆首页
 * 
 */
public class LoginRegisterActivity extends BaseActivity2 {

    public static final int FLAG_ENTER = 0;
    public static final int FLAG_BIND = 1;
    public static final int FLAG_REGISTER = 2;

    /**
     * Dialog id shared with RegistBindingAsync, which hides the loading dialog shown under this id
     * once its request returns.
     */
    final int REGISTER_DIALOG = 3;
    private final int STEP_SECOND = 1;
    private final int STEP_THIRD = 2;
    private final int STEP_FOURTH = 3;
    private static final String TAG = "pptv-vas-sdk-LoginRegisterActivity";
    public static final int FLAG_LOGIN = 0;
    public static final int FLAG_NONE = 0;
    // 绑定手机号
    private boolean shouldBindPhone = true;
    // 登陆后进入游戏
    static boolean enterAfterLogin = false;
    /**
     * Decoded in onCreate from the Intent action; every layout and submit branch below tests it,
     * and RegistBindingAsync reads it to choose between bind and register.
     */
    FirstLoginActivity.ActionType actionType;
    private BackRelativeLayout titleBar;
    MyEdittext accountInput, passwordInput;
    PPTVDTextView errorText;
    /**
     * Captured from the two inputs on each login click; RegistBindingAsync reads these fields in
     * the background, so they hold the values of the latest submit.
     */
    String account, password;
    /**
     * Fetched again from AccountUtils each time the drop-down is opened.
     */
    protected List<UsrLoginInfo> usrLoginInfos;
    PopupWindow userPopup;
    PopupWindow errorPopup;
    private View userListView;
    ListView userList;
    /**
     * Built lazily on the first drop-down open that finds saved accounts, then reused.
     */
    UserAdapter userAdapter;
    PPTVDButton loginButton;

    /**
     * Encodes the action type as the Intent action string, which onCreate turns back into the enum
     * with valueOf, so it must be an exact constant name; ifToEnter travels as an extra.
     */
    public static void start(Context context, FirstLoginActivity.ActionType actionType, Boolean ifToEnter) {
        Intent intent = new Intent();
        intent.setClass(context, LoginRegisterActivity.class);
        intent.setAction(actionType.toString());
        intent.putExtra("ifToEnter", ifToEnter);
        context.startActivity(intent);
    }

    public LoginRegisterActivity(){
    	// debugMode is inherited from BaseActivity2 and is set in the constructor, so it already
    	// holds before onCreate and initDebugShell run.
    	debugMode = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that it takes effect
        // for the window they build.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);// 系统主题
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getId("layout", "pptvvas4_login_and_register"));
        // Enum.valueOf throws IllegalArgumentException when the action is not an ActionType name,
        // and NullPointerException when the Intent has no action.
        actionType = FirstLoginActivity.ActionType.valueOf(getIntent().getAction());
        // 是否在绑定/登陆/注册过后进入游戏
        enterAfterLogin = getIntent().getExtras().getBoolean("ifToEnter");
        LogUtil.i(TAG, "actionType= " + actionType + " ifToEnter= " + enterAfterLogin);
        // Order matters: initListeners attaches to views that initViews looks up, and both read
        // the actionType decoded above.
        initViews();
        initListeners();
        initDebugShell();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backlay"));
        accountInput = (MyEdittext) findViewById(RUtil.getId("pptvvas_account"));
        passwordInput = (MyEdittext) findViewById(RUtil.getId("pptvvas_password"));
        loginButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_login"));
        accountInput.getEdit().setHint(RUtil.getStringId("pptvvas4_login_account_hint"));
        passwordInput.getEdit().setHint(RUtil.getStringId("pptvvas4_password_hint"));
        errorText = (PPTVDTextView) findViewById(RUtil.getId("pptvvas_error"));
        errorText.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        userListView = inflater.inflate(RUtil.getLayoutId("pptvvas_userlist_lay"), null);
        userList = (ListView) userListView.findViewById(RUtil.getId("pptvvas_user_list"));
        // 用户弹出框
        userPopup = new PopupWindow(userListView, 90, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is created 90 px wide but is resized to the account box width each time it
        // opens; a background drawable is set so that outside touches can dismiss it.
        userPopup.setBackgroundDrawable(new BitmapDrawable());
        userPopup.setOutsideTouchable(true);
        userPopup.setFocusable(true);
        // 错误提示弹出框
        errorPopup = new PopupWindow(new TextView(LoginRegisterActivity.this), 1, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorPopup.setBackgroundDrawable(new BitmapDrawable());
        errorPopup.setOutsideTouchable(true);
        errorPopup.setFocusable(true);
        errorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                errorText.setVisibility(View.GONE);
                passwordInput.getEdit().setBackgroundResource(RUtil.getDrawableId("pptvvas4_edittext_background"));
            }
        });
        // Masks the password field in every mode.
        passwordInput.setPasswordInputType(true);
        // Login modes get the forget-password corner text and a drop-down button on the account
        // box; changeaccount alone also gets a register link on the right.
        if (FirstLoginActivity.ActionType.firstlogin == actionType || FirstLoginActivity.ActionType.login == actionType || FirstLoginActivity.ActionType.changeaccount == actionType) {// 登陆
            // 设置头部文字
            titleBar.setCornerTexts(getResources().getString(RUtil.getStringId("pptvvas4_login_title")), getResources()
                    .getString(RUtil.getStringId("pptvvas4_password_forget")), "", "");
            accountInput.setButtonStyles(true, "pptvvas4_user", "pptvvas4_more", "");
            passwordInput.setButtonStyles(false, "pptvvas4_password", "pptvvas4_close", "");
            passwordInput.getEdit().setHint(RUtil.getStringId("pptvvas4_password_input"));
            loginButton.setText(RUtil.getStringId("pptvvas4_login_title"));
            if (FirstLoginActivity.ActionType.changeaccount == actionType) {
                titleBar.setRightTexts(getString(RUtil.getStringId("pptvvas4_register_title")), null);
            }
            updateRightButton();
        } else if (FirstLoginActivity.ActionType.register == actionType) {// 注册用户
            titleBar.setCornerTexts(getResources().getString(RUtil.getStringId("pptvvas4_register_by_username_title")), "",
                    "", "");// 设置头部文字
            accountInput.setButtonStyles(false, "pptvvas4_user", "pptvvas4_close", "");
            accountInput.getEdit().setHint(RUtil.getStringId("pptvvas4_username_hint"));
            accountInput.getEdit().applyBaseTextSize(26.0F);
            passwordInput.setButtonStyles(false, "pptvvas4_password", "pptvvas4_close", "");
            passwordInput.getEdit().applyBaseTextSize(26.0F);
            loginButton.setText(RUtil.getStringId("pptvvas4_register_account"));
        } else {// 绑定账号倒是会进入此处
            titleBar.setCornerTexts(getResources().getString(RUtil.getStringId("pptvvas4_register_by_username_title")), "",
                    "", "");// 设置头部文字
            accountInput.setButtonStyles(false, "pptvvas4_user", "pptvvas4_close", "");
            accountInput.getEdit().setHint(RUtil.getStringId("pptvvas4_username_hint"));
            accountInput.getEdit().applyBaseTextSize(26.0F);
            passwordInput.setButtonStyles(false, "pptvvas4_password", "pptvvas4_close", "");
            passwordInput.getEdit().applyBaseTextSize(26.0F);
            loginButton.setText(RUtil.getStringId("pptvvas4_register_account"));
        }
        // 设置Back按钮
        titleBar.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
    }

    private void initListeners() {
        // The saved-account drop-down is wired only in login modes; in register and binding modes
        // the account box's small button is styled as a close button instead.
        if (FirstLoginActivity.ActionType.firstlogin == actionType || FirstLoginActivity.ActionType.login == actionType || FirstLoginActivity.ActionType.changeaccount == actionType) {// 登陆
            // 用户框按钮监听事件
            accountInput.getRightSmallBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userPopup.isShowing()) {
                        userPopup.dismiss();
                    } else {
                        // The adapter is built on the first non-empty list and is afterwards only
                        // notified; with no saved accounts, nothing opens.
                        usrLoginInfos = AccountUtils.getUsrLoginInfos();
                        if (usrLoginInfos.size() > 0) {
                            if (userAdapter == null) {
                                userAdapter = new UserAdapter(LoginRegisterActivity.this, LoginRegisterActivity.this, usrLoginInfos);
                                userList.setAdapter(userAdapter);
                            } else {
                                userAdapter.notifyDataSetChanged();
                            }
                            // Matches the popup to the current width of the account box, replacing
                            // the initial 90 px.
                            userPopup.setWidth(accountInput.getEdit().getWidth());
                            userPopup.setFocusable(true);
                            userPopup.showAsDropDown(accountInput.getEdit());
                            userPopup.update();
                        }
                    }
                }
            });
        }
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                account = accountInput.getEdit().getText().toString();
                password = passwordInput.getEdit().getText().toString();
                // runDebugCommand sees the account text first; when it returns true, the click
                // ends there without the empty checks.
                if (runDebugCommand(account)) {
                    return;
                } else if (account.length() == 0) {// 用户框为空
                    ToastUtil.showToast(LoginRegisterActivity.this, getResources().getString(RUtil.getId("string", "pptvvas4_username_empty")));
                    return;
                } else if (password.length() == 0) {// 密码为空
                    ToastUtil.showToast(LoginRegisterActivity.this, getResources().getString(RUtil.getId("string", "pptvvas4_password_empty")));
                    return;
                } else {
                    if (FirstLoginActivity.ActionType.login == actionType || FirstLoginActivity.ActionType.changeaccount == actionType || FirstLoginActivity.ActionType.firstlogin == actionType) {// 登陆
                        // Status 0 means the pair passes the local rules; it saves the account as
                        // a phone number, starts login with handler for error replies and reports
                        // statistic 127. Any other value becomes a toast through getStatusMessage,
                        // and no request is made.
                        int status = AccountUtils.getPasswordStatus(account, password);// 检验用户框和密码框信息是否符合规则
                        switch (status) {
                        case 0:
                            PhoneNumUtil.savePhoneNum(account);
                            LoginAsync.startLogin(LoginRegisterActivity.this, 0, account, password, handler);// 开始登录
                            CurrentStatisticAsyn.reportStatistic(LoginRegisterActivity.this, 127,
                                    "usr_login", "usr_idx", null);
                            break;
                        default:
                            ToastUtil.showToast(LoginRegisterActivity.this, AccountUtils.getStatusMessage(LoginRegisterActivity.this,
                                    status));
                            break;
                        }
                    } else {// 绑定/注册
                        // validateAccount codes 4, 10 and 5 show the password-rule toast; every
                        // other non-zero code shows the username-rule toast.
                        int status = AccountUtils.validateAccount(account, password);//检查注册信息匹配
                        switch (status) {
                        case 0:
                            // When offline, the submit only shows a toast, and no task is created.
                            if (NetworkUtils.isNetworkAvailable(LoginRegisterActivity.this)) {
                                RegistBindingAsync asyn = new RegistBindingAsync(LoginRegisterActivity.this, LoginRegisterActivity.this);
                                // The loading dialog is shown under REGISTER_DIALOG before
                                // execute, and the task hides it by the same id in handleResult.
                                showLoadingDialog(REGISTER_DIALOG, "pptvvas_dialog_regist_account", asyn);
                                asyn.execute();
                                CurrentStatisticAsyn.reportStatistic(LoginRegisterActivity.this, 109,
                                        "reg_username", "usr_idx", null);
                            } else {
                                ToastUtil.showByResName(LoginRegisterActivity.this, "pptvvas_link_timeout");
                            }
                            break;
                        case 4:
                        case 10:
                        case 5:
                            ToastUtil.showToast(LoginRegisterActivity.this,
                                    getResources().getString(RUtil.getId("string", "pptvvas4_password_rule_error")));
                            break;
                        default:
                            ToastUtil.showToast(LoginRegisterActivity.this,
                                    getResources().getString(RUtil.getId("string", "pptvvas4_username_rule_error")));
                            break;
                        }
                    }
                }
            }
        });
        
        titleBar.getTRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //忘记密码
                // Opens the forget-password screen on top of this one and reports statistic 129.
                ForgetPassword.start(LoginRegisterActivity.this);
                CurrentStatisticAsyn.reportStatistic(LoginRegisterActivity.this, 129,
                        "usr_login", "passwd_username", null);
            }
        });
        titleBar.getTRightTvFirst().setOnClickListener(new View.OnClickListener() {//注册

            @Override
            public void onClick(View v) {
                // Opens FirstLoginActivity in register mode with ifToEnter false; this activity
                // stays on the stack.
                FirstLoginActivity.start(LoginRegisterActivity.this, FirstLoginActivity.ActionType.register, false);
                CurrentStatisticAsyn.reportStatistic(LoginRegisterActivity.this, 122,
                        "usr_login", "reg_idx", null);
            }
        });
        titleBar.getBLeftTv().setOnClickListener(new View.OnClickListener() {//返回监听

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the password box clears the error state in the same way that the error popup's
        // dismiss listener does.
        passwordInput.getEdit().setOnClickListener(new View.OnClickListener() {//密码输入框监听

            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                passwordInput.getEdit().setBackgroundResource(RUtil.getDrawableId("pptvvas4_edittext_background"));
            }
        });
        passwordInput.getEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only the Done action is consumed, which closes the soft keyboard; other
                    // actions and any exception return false, so the framework handles the event.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
        });
    }

    /**
     * 更新用户按钮状态
     */
    private void updateRightButton() {
        // INVISIBLE keeps the button's space in the layout, whereas UserAdapter uses GONE when the
        // last saved account is deleted.
        if (AccountUtils.getUsrLoginInfos().size() > 0) {
            accountInput.getRightSmallBtn().setVisibility(View.VISIBLE);
        } else {
            accountInput.getRightSmallBtn().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进行下一步
     */
    final void navigateNext() {
        if (shouldBindPhone) {// 需要绑定手机号
            // finishAllActivities runs before the bind screen starts, and then the calling thread
            // pauses for 300 ms; an interrupt during the pause is ignored.
            BaseActivity.finishAllActivities();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            // forceBind is true for binding, register, login, firstlogin and changeaccount, and
            // false for every other type, for example binding_gstpay or binding_gstfixedpay.
            Boolean forceBind = FirstLoginActivity.ActionType.binding == actionType || FirstLoginActivity.ActionType.register == actionType
                    || FirstLoginActivity.ActionType.login == actionType || FirstLoginActivity.ActionType.firstlogin == actionType
                    || FirstLoginActivity.ActionType.changeaccount == actionType ? true : false;
            BindPhoneActivity.start(LoginRegisterActivity.this, actionType, forceBind);
        } else if (enterAfterLogin) {
            // Without phone binding, enterAfterLogin decides whether the welcome page opens after
            // the stack is closed; RegistBindingAsync clears it for the gstpay binding types.
            BaseActivity.closeAll();
            finish();
            WelcomePageActivity.start(LoginRegisterActivity.this);
        } else {
            BaseActivity.closeAll();
            finish();
        }
    }

    /**
     * Created on the main thread, so its messages are handled there. Only what == 0 is acted on:
     * it shows errorText, sets its text from msg.obj when that is non-null and otherwise keeps the
     * old text, drops the error popup beneath it and gives the password box the error background.
     */
    final Handler handler = new Handler() {//登陆过程中的接口返回信息处理
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                errorText.setVisibility(View.VISIBLE);
                String message = (String) msg.obj;
                if (message != null) {
                    errorText.setText(message);
                }
                errorPopup.showAsDropDown(errorText);
                passwordInput.getEdit().setBackgroundResource(RUtil.getDrawableId("pptvvas4_edittext_error"));
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popups are dismissed and their references dropped when the activity is destroyed.
        if (userPopup != null || userPopup.isShowing()) {
            userPopup.dismiss();
            userPopup = null;
        }
        if (errorPopup != null || errorPopup.isShowing()) {
            errorPopup.dismiss();
            errorPopup = null;
        }
    }
}
