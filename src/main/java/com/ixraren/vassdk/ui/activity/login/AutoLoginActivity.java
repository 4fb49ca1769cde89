/*
 * Decides at launch whether to sign the user in automatically, send them to the first-login
 * screen, or go straight to the welcome page. It bases this on the user name saved through
 * AccountUtils, network availability, and an account file on external storage accessed through
 * LoginUtil. If a file exists but no name is saved, the file's credentials are replayed through
 * AutoLoginAsync. If a name is saved, the stored bind name and password are compared with the file
 * to choose between re-login and the welcome page. A guest variant creates an account through
 * AutoMakeGuestAsync, and the handler receives the results: it saves the new account to the file,
 * or shows a retry dialog on failure.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.AutoDelayAsync;
import com.ixraren.vassdk.async.AutoLoginAsync;
import com.ixraren.vassdk.async.AutoMakeGuestAsync;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;

import java.io.File;

public class AutoLoginActivity extends BaseActivity {

    private static final String TAG = "pptv-vas-sdk-AutoLoginActivity";
    /**
     * Resolved once, when the class loads, from the external storage root; the account-file paths
     * below are built on it.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static final String uinfoDirPath =  externalRootPath+"ppvas/uinfo/";
    public static final String uinfoFileSuffix =  "/uinfo";
    /**
     * Equals uinfoDirPath followed by "uinfo".
     */
    public static final String uinfoFilePath =  externalRootPath+"ppvas/uinfo/uinfo";
    public static final int MODE_AUTO_LOGIN = 0;
    public static final int MODE_MAKE_GUEST = 1;
    /**
     * Auto login, value 0, is the default mode.
     */
    public static final int MODE_DEFAULT = MODE_AUTO_LOGIN;

    /**
     * Dialog ids passed to the async tasks and later to hideLoadingDialog in the handler, so each
     * pair must stay matched and distinct.
     */
    private final int MAKE_GUEST_DIALOG = 1;
    private final int GUEST_SUCCESS_DIALOG = 2;

    /**
     * Holds the account read from the file in the branches where no user name is saved yet.
     */
    private UserSaveInfo currentAccount;
    /**
     * Replaced each time a message dialog is shown; only the latest one is kept.
     */
    private AlertDialog messageDialog;

   public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AutoLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through RUtil rather than through a generated R
        // constant.
        setContentView(RUtil.getId("layout", "pptvvas_autologin"));
        checkLoginState();
    }

    /**
     * Every path without network, storage or an account file opens FirstLoginActivity and
     * finishes, so this flow never creates a guest.
     */
    private void checkLoginState() {

        String userNameFromSP = AccountUtils.getUserName();
        // The literal text "null" counts as no saved name, the same as an empty value.
        if (TextUtils.isEmpty(userNameFromSP) || userNameFromSP==null || userNameFromSP.equals("null")) {
            LogUtil.i(TAG, "first login!");

            if (NetworkUtils.isNetworkAvailable(this)) {
                if (LoginUtil.isSdCardMounted()) {
                    LogUtil.i(TAG, "SD card exists");

                    if (!LoginUtil.hasAccountFile()) {
                        // 登录界面
                        FirstLoginActivity.start(this, FirstLoginActivity.ActionType.firstlogin,true);
                        finish();

                    } else {
                        // 有记录，直接帮用户登录

                        LogUtil.i(TAG,"file exists,get account!");
                        currentAccount = LoginUtil.getAccount();
                        LogUtil.i(TAG, currentAccount.getUserName());

                        // Type "0" logs in with the stored user id, while type "1" passes "-1" as
                        // the id; any other type starts no login and leaves the activity open.
                        if (currentAccount.getType().equals("0")) {
                            loginWithAccount(currentAccount.getUserId(), currentAccount.getUserName(), currentAccount.getUserPwd());
                        } else if (currentAccount.getType().equals("1")) {
                            PhoneNumUtil.checkPhoneNum(currentAccount.getUserName());
                            loginWithAccount("-1", currentAccount.getUserName(), currentAccount.getUserPwd());
                        }
                    }
                } else {

                    // 登录界面
                    FirstLoginActivity.start(this, FirstLoginActivity.ActionType.firstlogin,true);
                    finish();
                }
            } else {
                FirstLoginActivity.start(this, FirstLoginActivity.ActionType.firstlogin,true);
                finish();
            }


        } else {
            if (LoginUtil.isSdCardMounted()
                    && LoginUtil.hasAccountFile()) {

                UserSaveInfo userSaveInfo = LoginUtil.getAccount();

                // SD卡账号文件与本地记录不一致时，用文件中的账号重新登录
                if ((TextUtils.equals(AccountUtils.getBindName(), AccountUtils.getUserName())
                        && TextUtils.equals(AccountUtils.getBindName(),userSaveInfo.getUserGstName())
                        && userSaveInfo.getType().equals("1"))
                        ||( TextUtils.equals(AccountUtils.getBindName(),userSaveInfo.getUserGstName())
                        && !TextUtils.equals(AccountUtils.getPassWord(),userSaveInfo.getUserPwd()))) {
                    LogUtil.i(TAG, "SDcard exits,update account");
                    // Re-login from the file happens in two cases. The first: bind name equals
                    // saved user name, equals the file's guest name, and the file type is "1". The
                    // second: bind name equals the file's guest name but the saved password
                    // differs. Example: bind "a", file guest name "a", saved password "x", file
                    // password "y" matches the second case.
                    loginWithAccount("-1", userSaveInfo.getUserName(), userSaveInfo.getUserPwd());

                } else {
                    LogUtil.i(TAG, "SDcard exits,no need to update ,start welcome");
                    // The saved state agrees with the file, so no login call is made.
                    goToWelcome();
                }

            } else {
                LogUtil.i(TAG, "SDcard not exits,or no files ,start welcome");
                goToWelcome();

            }
        }
    }


    /**
     * Unlike checkLoginState, a missing file or missing storage creates a guest account, whose
     * result arrives as message 1. No network shows a dialog whose button calls this method again,
     * so the user loops here until a path succeeds. The text "null" is not treated as empty here.
     */
    final void checkLoginStateForGuest() {

        String userNameFromSP = AccountUtils.getUserName();
        if (TextUtils.isEmpty(userNameFromSP) || userNameFromSP==null) {
            LogUtil.i(TAG, "first login!");

            if (NetworkUtils.isNetworkAvailable(this)) {
                if (LoginUtil.isSdCardMounted()) {
                    LogUtil.i(TAG, "SD card exists");

                    if (!LoginUtil.hasAccountFile()) {
                        LogUtil.i(TAG,"file not exists, create guest account!");
                        AutoMakeGuestAsync.start(this, MAKE_GUEST_DIALOG, "pptvvas_dialog_make_guest", handler);
                    } else {
                        // SD卡有记录，直接帮用户登录
                        LogUtil.i(TAG,"file exists,get account!");
                        currentAccount = LoginUtil.getAccount();
                        LogUtil.i(TAG, currentAccount.getUserName());

                        if (currentAccount.getType().equals("0")) {
                            loginWithAccount(currentAccount.getUserId(), currentAccount.getUserName(), currentAccount.getUserPwd());
                        } else if (currentAccount.getType().equals("1")) {
                            loginWithAccount("-1", currentAccount.getUserName(), currentAccount.getUserPwd());
                        }
                    }

                } else {

                    LogUtil.i(TAG,"SD card not exists,create guest account!");
                    AutoMakeGuestAsync.start(this, MAKE_GUEST_DIALOG, "pptvvas_dialog_make_guest", handler);

                }
            } else {

                // The toast and the non-cancelable dialog show different strings for the same
                // condition.
                ToastUtil.show(this, getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
                showMessageDialog(RUtil.getId("string", "pptvvas_autologin_net_error"));

            }


        } else {
            if (LoginUtil.isSdCardMounted()
                    && LoginUtil.hasAccountFile()) {

                UserSaveInfo userSaveInfo = LoginUtil.getAccount();
                // SD卡账号文件与本地记录不一致时，用文件中的账号重新登录
                if ((AccountUtils.getAccountType() == 1 && TextUtils.equals(AccountUtils.getBindName(), AccountUtils.getUserName()) && TextUtils
                        .equals(AccountUtils.getBindName(),userSaveInfo.getUserGstName()) && userSaveInfo.getType().equals("1"))
                        || (AccountUtils.getAccountType() == 1 && TextUtils.equals(AccountUtils.getBindName(),userSaveInfo.getUserGstName()) && !TextUtils
                        .equals(AccountUtils.getPassWord(),userSaveInfo.getUserPwd()))) {
                    LogUtil.i(TAG, "SDcard exits,update account");
                    // Same rule as in checkLoginState, but both cases also need account type 1.
                    // The first-login flag is cleared before the file's credentials are replayed.
                    AccountUtils.setFstLogin(false);
                    loginWithAccount("-1", userSaveInfo.getUserName(), userSaveInfo.getUserPwd());

                } else {
                    // 不用绑定
                    LogUtil.i(TAG, "SDcard exits,no need to update ,start welcome");
                    goToWelcome();
                }

            } else {
                LogUtil.i(TAG, "SDcard not exits,or no files ,start welcome");
                goToWelcome();

            }
        }
    }

    /**
     * Builds the path from the directory plus the suffix and reports only whether it exists.
     */
    public static Boolean hasUinfoFile(){
        File fileUinfoPath = new File(uinfoDirPath +uinfoFileSuffix);
        return fileUinfoPath.exists();
    }


    /**
     * The welcome page is started first; afterwards the current account is written to the file,
     * but only if none exists, and then this activity finishes.
     */
    private void goToWelcome() {
            WelcomePageActivity.start(AutoLoginActivity.this);

            // #SDcard version save to file
            if (LoginUtil.isSdCardMounted()) {
                LogUtil.i(TAG, "SD card exists");
                if (!LoginUtil.hasAccountFile()) {
                    UserSaveInfo uif = new UserSaveInfo();
                    // Account type 1 is stored as file type "0" and anything else as "1", matching
                    // the guest path in the handler, which sets type 1 and writes "0".
                    if(AccountUtils.getAccountType() == 1){
                        uif.setType("0");
                    }else {
                        uif.setType("1");
                    }
                    uif.setUserName(AccountUtils.getUserName());
                    uif.setUserPwd(AccountUtils.getPassWord());
                    uif.setUserId(AccountUtils.getUserId() + "");
                    uif.setUserGstName(AccountUtils.getBindName());
                    LogUtil.i(TAG, "have sdcard , username=" + uif.getUserName()
                            + " uif.getUserGstName()=" + uif.getUserGstName());
                    // The account is encoded before writing; LoginUtil.getAccount reads this file
                    // back on later launches.
                    LoginUtil.writeAccountFile(LoginUtil.encodeAccount(uif));
                }
            }
            // Finishing after the welcome page starts removes this activity from the back stack.
            finish();

    }


    /**
     * 显示提示框，点击登录按钮后重新走登录流程
     */
    private void showMessageDialog(int id) {
        // The dialog cannot be cancelled by touch or back, so its only exit is the button, which
        // re-runs checkLoginStateForGuest.
        messageDialog = new AlertDialog.Builder(this).setMessage(id)
                .setPositiveButton(RUtil.getId("string", "pptvvas_autologin_login"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 用户点登陆按钮后，重新走登录流程
                        checkLoginStateForGuest();
                    }
                }).show();
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
    }

    /**
     * Same behavior as the resource-id overload, for messages that are already strings, such as
     * server text.
     */
    final void showMessageDialog(String msgStr) {
        messageDialog = new AlertDialog.Builder(this).setMessage(msgStr)
                .setPositiveButton(RUtil.getId("string", "pptvvas_autologin_login"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 用户点登陆按钮后，重新走登录流程
                        checkLoginStateForGuest();
                    }
                }).show();
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
    }

    /**
     * 使用帐号登陆
     */
    private void loginWithAccount(String userid, String username, String password) {
        // All three arguments must be non-null, because each is trimmed before being passed on.
        AutoLoginAsync.start(this, 0, userid.trim(), username.trim(), password.trim());

    }

    /**
     * Created during construction on the main thread, so messages are handled on that thread,
     * where dialogs may be touched.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped so no dialog is shown on a closing
            // activity.
            if (isFinishing()) {
                LogUtil.w(TAG, "isFinishing()");
                return;
            }
            switch (msg.what) {
                case 0:
                    // Hides GUEST_SUCCESS_DIALOG, the id given to AutoDelayAsync below. A missing
                    // login result shows a timeout toast and a retry dialog instead of reporting
                    // success.
                    hideLoadingDialog(GUEST_SUCCESS_DIALOG);
                    if (AccountUtils.getLoginResult() != null) {
                        LoginUtil.notifyLoginSuccess(AccountUtils.getLoginResult());
                    } else {
                        ToastUtil.show(AutoLoginActivity.this, getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
                        showMessageDialog(getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
                    }
                    break;
                case 1:
                    hideLoadingDialog(MAKE_GUEST_DIALOG);
                    // Unlike case 0, this reads getLoginResult() without a null check; status 1 is
                    // the only value treated as success.
                    if (AccountUtils.getLoginResult().getStatus() == 1) {
                        AccountUtils.applyUserResult(AccountUtils.getLoginResult());
                        AccountUtils.setFstLogin(false);
                        AccountUtils.setAccountType(1);
                        // Starts a 3000 ms task that shows the guest-success dialog with this
                        // handler, and the handler's case 0 later hides that dialog.
                        AutoDelayAsync.start(AutoLoginActivity.this, GUEST_SUCCESS_DIALOG, "pptvvas_dialog_guest_success", 3000, handler);

                        // #SDcard version save to file
                        if (LoginUtil.isSdCardMounted()) {
                            UserSaveInfo uif = new UserSaveInfo();
                            uif.setType("0");
                            uif.setUserName(AccountUtils.getLoginResult().getUsername());
                            // The guest name is set to the user name, so the bind-name comparisons
                            // in the check methods can later match this file.
                            uif.setUserGstName(AccountUtils.getLoginResult().getUsername());
                            uif.setUserPwd(AccountUtils.getLoginResult().getPassword());
                            uif.setUserId(AccountUtils.getLoginResult().getUserId() + "");
                            LogUtil.i(TAG, "have sdcard , username=" + uif.getUserName());
                            LoginUtil.writeAccountFile(LoginUtil.encodeAccount(uif));
                        }

                    } else {
                        String info = AccountUtils.getLoginResult().getMessage();
                        // An empty server message falls back to the generic first-login failure
                        // string for both the toast and the dialog.
                        if (TextUtils.isEmpty(info)) {
                            ToastUtil.show(AutoLoginActivity.this,
                                    getResources().getString(RUtil.getId("string", "pptvvas_first_login_fail")));
                            showMessageDialog(RUtil.getId("string", "pptvvas_first_login_fail"));
                        } else {
                            ToastUtil.show(AutoLoginActivity.this, info);
                            showMessageDialog(info);
                        }

                    }
                    break;
                default:
                    // Any other code is only logged.
                    LogUtil.w(TAG, "msg.what:" + msg.what);
            }
        }
    };

    /**
     * Declares no constants.
     */
    public static enum loginType {
    }


}
