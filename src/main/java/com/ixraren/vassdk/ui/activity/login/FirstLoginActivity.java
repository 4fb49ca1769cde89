/*
 * Shows the first account screen, where the user picks quick phone registration, username
 * registration or account login, or, on first login, plays as a guest. The intent action names an
 * ActionType, which sets the corner texts, which corner links show and which screen each button
 * opens. The ifToEnter and payUp extras are copied into static fields. Remote switches decide
 * which options are visible; until they are known, refreshSwitchState asks GetSwitchStateAsync and
 * runs again when the handler gets message 2. The same handler applies guest-account results
 * (message 1) and reports the stored login result (message 0).
 */
package com.ixraren.vassdk.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.AutoDelayAsync;
import com.ixraren.vassdk.async.GetSwitchStateAsync;
import com.ixraren.vassdk.async.MakeGuestAsync;
import com.ixraren.vassdk.handler.LoginHandler;
import com.ixraren.vassdk.handler.PayHandler;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ViewUtil;

public class FirstLoginActivity extends BaseActivity2
{
  private static final String TAG = "pptv-vas-sdk-FirstLoginActivity";
  public static final int REQUEST_LOGIN = 1;
  public static final int REQUEST_REGISTER = 1;
  /**
   * Static, so it is shared by every instance and survives the activity. It counts switch fetch
   * attempts and is reset to 0 after the fourth consecutive miss.
   */
  public static int switchRetryCount = 0;

  private final int STATE_FIRST_LOGIN = 1;
  private final int STATE_REGISTER = 2;
  public static final int RESULT_NONE = 0;
  public static final int RESULT_SUCCESS = 1;
  public static final int RESULT_CANCEL = 2;
  /**
   * Set once in initViews from the intent action. Every click listener and the back handling
   * branch on it.
   */
  ActionType actionType;
  private final int STATE_BINDING = 3;

  /**
   * Static, so each new launch overwrites these values. setListeners and notifyBackCancel read
   * them back later.
   */
  private static boolean ifToEnter = false;
  static boolean payUp = false;

  private PPTVDButton userRegisterButton;
  private PPTVDButton oneKeyRegisterButton;
  private RelativeLayout oneKeyRegisterLayout;
  private RelativeLayout userRegisterLayout;
  private BackRelativeLayout backLayout;

  /**
   * Puts no extras, so initViews reads both ifToEnter and payUp as false.
   */
  public static void start(Context context)
  {
    Intent intent = new Intent();
    intent.setClass(context, FirstLoginActivity.class);
    // The action is the enum constant's name. initViews turns it back with ActionType.valueOf,
    // which throws IllegalArgumentException for any other string.
    intent.setAction(ActionType.firstlogin.toString());
    context.startActivity(intent);
  }

  public static void start(Context context, ActionType actionType, boolean ifToEnter)
  {
    Intent intent = new Intent();
    intent.setClass(context, FirstLoginActivity.class);
    intent.setAction(actionType.toString());
    intent.putExtra("ifToEnter", ifToEnter);
    intent.putExtra("payUp", false);
    context.startActivity(intent);
  }

  public static void start(Context context, ActionType actionType, boolean ifToEnter, boolean payUp) {
    Intent intent = new Intent();
    intent.setClass(context, FirstLoginActivity.class);
    intent.setAction(actionType.toString());
    intent.putExtra("ifToEnter", ifToEnter);
    intent.putExtra("payUp", payUp);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme is set before super.onCreate so that it is in place before any view is inflated.
    setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    super.onCreate(savedInstanceState);
    setContentView(RUtil.getId("layout", "pptvvas4_first_login"));
    // initViews must run first, because setListeners attaches to the views it finds.
    initViews();
    setListeners();
  }

  private void initViews() {
    this.actionType = ActionType.valueOf(getIntent().getAction());
    ifToEnter = getIntent().getBooleanExtra("ifToEnter", false);
    payUp = getIntent().getBooleanExtra("payUp", false);
    LogUtil.i(TAG, "actionType= " + this.actionType + " ifToEnter= " + ifToEnter + " payUp= " + payUp);
    this.backLayout = ((BackRelativeLayout)findViewById(RUtil.getId("pptvvas_backlay")));
    this.oneKeyRegisterButton = ((PPTVDButton)findViewById(RUtil.getId("pptvvas_onekey_register_btn")));
    this.userRegisterButton = ((PPTVDButton)findViewById(RUtil.getId("pptvvas_user_register_btn")));
    this.oneKeyRegisterLayout = ((RelativeLayout)findViewById(RUtil.getId("pptvvas_onekey_register_bk")));
    this.userRegisterLayout = ((RelativeLayout)findViewById(RUtil.getId("pptvvas_user_regiter_bk")));
    // This runs before the corner texts below. For register and binding actions, the later GONE on
    // the top-right link therefore overrides whatever the switch set.
    refreshSwitchState();
    // First login shows the guest entry text in the bottom-left corner and no back button. Other
    // actions get a back button and an empty bottom-right text.
    if (ActionType.firstlogin == this.actionType) {
      this.backLayout.setCornerTexts(getResources().getString(RUtil.getStringId("pptvvas4_register_title")), getResources().getString(RUtil.getStringId("pptvvas4_login_username")), getResources().getString(RUtil.getStringId("pptvvas4_login_gst")), "");
      Drawable backgroundRight = getResources().getDrawable(RUtil.getDrawableId("pptvvas4_account_go"));
      backgroundRight.setBounds(0, 0, backgroundRight.getMinimumWidth(), backgroundRight.getMinimumHeight());
      this.backLayout.getTRightTv().setCompoundDrawables(null, null, backgroundRight, null);
    } else {
      this.backLayout.setCornerTexts(getResources().getString(RUtil.getStringId("pptvvas4_register_title")), getResources().getString(RUtil.getStringId("pptvvas4_login_username")), "", "");
      this.backLayout.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
      // These actions hide the top-right login link. changeaccount and login keep it, subject to
      // the switches.
      if ((ActionType.register == this.actionType) || (ActionType.binding_gstfixedpay == this.actionType) || (ActionType.binding_gstpay == this.actionType) || (ActionType.binding == this.actionType))
      {
        this.backLayout.getTRightTv().setVisibility(View.GONE);
      }
      Drawable backgroundRight = getResources().getDrawable(RUtil.getDrawableId("pptvvas4_account_go"));
      backgroundRight.setBounds(0, 0, backgroundRight.getMinimumWidth(), backgroundRight.getMinimumHeight());
      this.backLayout.getTRightTv().setCompoundDrawables(null, null, backgroundRight, null);
    }
  }

  private void setListeners()
  {
    this.oneKeyRegisterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        int registerType = -1;
        String buttonName = null;
        // Binding actions pass registerType 0 and the statistic tag usr_set_phone. Every other
        // action passes 1 and reg_phone.
        if ((ActionType.binding == FirstLoginActivity.this.actionType) || (ActionType.binding_gstpay == FirstLoginActivity.this.actionType) || (ActionType.binding_gstfixedpay == FirstLoginActivity.this.actionType))
        {
          registerType = 0;
          buttonName = "usr_set_phone";
        } else {
          registerType = 1;
          buttonName = "reg_phone";
        }
        OneKeyRegistActivity.start(FirstLoginActivity.this, registerType);
        CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 123, "reg_idx", buttonName, null);
      }
    });
    this.userRegisterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // firstlogin becomes register with bInputLogin true. Other non-binding actions also become
        // register with bInputLogin false. Binding actions pass their own type through unchanged.
        ActionType registerType = FirstLoginActivity.this.actionType;
        boolean bInputLogin = false;
        String buttonName = null;
        if (ActionType.firstlogin == FirstLoginActivity.this.actionType) {
          bInputLogin = true;
          registerType = ActionType.register;
          buttonName = "reg_username";
        } else if ((ActionType.binding != FirstLoginActivity.this.actionType) && (ActionType.binding_gstpay != FirstLoginActivity.this.actionType) && (ActionType.binding_gstfixedpay != FirstLoginActivity.this.actionType))
        {
          if (ActionType.register == FirstLoginActivity.this.actionType) {
            registerType = ActionType.register;
            buttonName = "reg_username";
          } else {
            registerType = ActionType.register;
            buttonName = "reg_username";
          }
        } else {
          buttonName = "reg_username";
        }
        LoginRegisterActivity.start(FirstLoginActivity.this, registerType, Boolean.valueOf(bInputLogin));
        CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 124, "reg_idx", buttonName, null);
      }
    });
    this.backLayout.getBLeftTv().setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // In first login this link is the guest entry. With a network it opens a dialog: the left
        // button starts quick registration with type 1, and the right button creates a guest
        // account through MakeGuestAsync, which is given this activity's handler. Without a
        // network it shows a timeout toast. In every other action it works as a back button.
        if (ActionType.firstlogin == FirstLoginActivity.this.actionType) {
          CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 125, "reg_idx", "reg_username", null);
          if (NetworkUtils.isNetworkAvailable(FirstLoginActivity.this)) {
            NormalDialog.showNormalDialog(FirstLoginActivity.this, new NormalDialog.DialogListenner() {
              @Override
              public void setCenterText(TextView center) {
                String show = "┑(=3=)┍\n温馨提示\n您当前为 游客账号 ,为保证账号安全请尽快 登陆注册&绑定手机";

                center.setText(ViewUtil.styleSpannable(show, Color.rgb(255, 140, 0), 22, 18, 22, 34, show.length(), 0, 7));
              }

              @Override
              public void onLeftClick() {
                OneKeyRegistActivity.start(FirstLoginActivity.this, 1);
                CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 122, "reg_idx", "reg_username", null);
              }

              @Override
              public void onRightClick() {
                MakeGuestAsync.start(FirstLoginActivity.this, 1, "pptvvas_dialog_make_guest", FirstLoginActivity.this.handler);
                CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 138, "reg_idx", "to_game", null);
              }
            }
            , null, "立即注册", "我要先玩", false);
          }
          else ToastUtil.showToast(FirstLoginActivity.this, FirstLoginActivity.this.getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
        }
        else {
          // When the screen was opened from a payment flow, the host gets a pay-finish result
          // before the screen closes.
          if (payUp) {
            Outer.sendPayResult(PayHandler.MSG_PAY_FINISH, null);
          }
          FirstLoginActivity.this.finish();
        }
      }
    });
    this.backLayout.getTRightTv().setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ActionType backType = FirstLoginActivity.this.actionType;
        // Only binding is redirected to login. The login screen always opens with input-login set
        // to true.
        if (ActionType.binding == FirstLoginActivity.this.actionType) {
          backType = ActionType.login;
        }
        LoginRegisterActivity.start(FirstLoginActivity.this, backType, Boolean.valueOf(true));
        CurrentStatisticAsyn.reportStatistic(FirstLoginActivity.this, 126, "reg_idx", "usr_login", null);
      }
    });
  }

  /**
   * Works only when SwitchUtil reports that the switch state came from the network. The guest link
   * is touched only for first login, and the top-right link for every action except register.
   * Otherwise it starts a new fetch, and its reply reaches the handler as message 2, which calls
   * this method again.
   */
  final void refreshSwitchState()
  {
    if (SwitchUtil.ifFromNet()) {
      LogUtil.d(TAG, "Switch FromNet =true " + SwitchUtil.getState());
      if (ActionType.firstlogin == this.actionType) {
        if (SwitchUtil.getGuestReg())
          this.backLayout.getBLeftTv().setVisibility(View.VISIBLE);
        else {
          this.backLayout.getBLeftTv().setVisibility(View.GONE);
        }
      }
      if (SwitchUtil.getQuickReg())
        this.oneKeyRegisterLayout.setVisibility(View.VISIBLE);
      else {
        this.oneKeyRegisterLayout.setVisibility(View.GONE);
      }
      if (SwitchUtil.getUsernameReg())
        this.userRegisterLayout.setVisibility(View.VISIBLE);
      else {
        this.userRegisterLayout.setVisibility(View.GONE);
      }
      if (ActionType.register != this.actionType) {
        if (SwitchUtil.getAccountLogin())
          this.backLayout.getTRightTv().setVisibility(View.VISIBLE);
        else {
          this.backLayout.getTRightTv().setVisibility(View.GONE);
        }
      }
      LogUtil.d(TAG, "Switch set ok");
    } else {
      // Fetch the switch state again, at most three times before the counter is reset
      switchRetryCount += 1;
      LogUtil.d(TAG, "Switch FromNet =false  GetSwitchNum= " + switchRetryCount);
      // Worked example: calls with the counter at 1, 2 and 3 each start a fetch. The fourth call
      // resets it to 0 without fetching, so the views keep their layout defaults until the next
      // call begins a new round of three.
      if (switchRetryCount < 4)
        GetSwitchStateAsync.start(this.handler);
      else
        switchRetryCount = 0;
    }
  }

  /**
   * Created with the no-argument constructor during field initialisation, so it is bound to the
   * thread that builds the activity. Messages that arrive after finish() has been called are
   * logged and dropped.
   */
  final Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg) {
      if (FirstLoginActivity.this.isFinishing()) {
        LogUtil.w(TAG, "isFinishing()");
        return;
      }
      switch (msg.what) {
      // Reports the login result that AccountUtils stored as a success; LoginUtil then closes
      // every BaseActivity. If no result is stored, it shows the timeout toast instead.
      case 0:
        FirstLoginActivity.this.hideLoadingDialog(2);
        if (AccountUtils.getLoginResult() != null)
          LoginUtil.notifyLoginSuccess(AccountUtils.getLoginResult());
        else
          ToastUtil.showToast(FirstLoginActivity.this, FirstLoginActivity.this.getResources().getString(RUtil.getId("string", "pptvvas_link_timeout")));
        break;
      case 1:
        FirstLoginActivity.this.hideLoadingDialog(1);
        // Status 1 is handled as a successful guest creation. The result is applied, the
        // first-login flag is cleared, the account type is set to 1, and AutoDelayAsync is started
        // with a 3000 ms delay on this handler.
        if (AccountUtils.getLoginResult().getStatus() == 1) {
          AccountUtils.applyUserResult(AccountUtils.getLoginResult());
          AccountUtils.setFstLogin(false);
          AccountUtils.setAccountType(1);
          AutoDelayAsync.start(FirstLoginActivity.this, 2, "pptvvas_dialog_guest_success", 3000L, FirstLoginActivity.this.handler);

          // The guest account is saved with type "0", and its username is stored as both the user
          // name and the guest name.
          UserSaveInfo info = new UserSaveInfo();
          info.setType("0");
          info.setUserName(AccountUtils.getLoginResult().getUsername());
          info.setUserGstName(AccountUtils.getLoginResult().getUsername());
          info.setUserPwd(AccountUtils.getLoginResult().getPassword());
          info.setUserId(AccountUtils.getLoginResult().getUserId() + "");
          LogUtil.i(TAG, "gst, username=" + info.getUserName());
          // Encodes the account and writes it to external storage. LoginUtil.getAccount reads it
          // back.
          LoginUtil.writeAccountFile(LoginUtil.encodeAccount(info));
        } else {
          String message = AccountUtils.getLoginResult().getMessage();
          // A server message is shown when one is present; an empty or null message falls back to
          // the generic failure string.
          if (TextUtils.isEmpty(message))
            ToastUtil.showToast(FirstLoginActivity.this, FirstLoginActivity.this.getResources().getString(RUtil.getId("string", "pptvvas_first_login_fail")));
          else {
            ToastUtil.showToast(FirstLoginActivity.this, message);
          }
        }
        break;
      case 2:
        FirstLoginActivity.this.refreshSwitchState();
        break;
      default:
        LogUtil.w(TAG, "msg.what:" + msg.what);
      }
    }
  };

  @Override
  public void onBackPressed()
  {
    // The results are sent before super.onBackPressed, because that call finishes the activity.
    notifyBackCancel();
    super.onBackPressed();
  }

  /**
   * Both results can be sent: first login sends a login cancel, and payUp additionally sends pay
   * finish.
   */
  private void notifyBackCancel() {
    LogUtil.i(TAG, "back actionType= " + this.actionType);
    if (ActionType.firstlogin == this.actionType) {
      LogUtil.i(TAG, "LoginHandler.EVENT_LOGIN_CANCEL");
      Outer.sendUserResult(LoginHandler.MSG_CANCEL, null);
    }
    if (payUp)
      Outer.sendPayResult(PayHandler.MSG_PAY_FINISH, null);
  }

  /**
   * The constant names double as intent action strings, so renaming a constant changes the action
   * that start() sends and initViews expects.
   */
  public static enum ActionType
  {
    firstlogin, register, binding, binding_gstpay, binding_gstfixedpay, changeaccount, login;
  }
}
