/*
 * Registers a user with a mobile number and an SMS verification code, then routes them to the
 * welcome page. initViews wires the views and buttons, and it requests a code at once when the
 * device reports a local number. getVerificationCode and submitRegister each start an async task
 * that reports back through the shared handler. The handler starts the 60-second resend countdown,
 * shows failure toasts, and on success shows a dialog and sets registeredToWelcome. countDown must
 * exist before any code-sent message arrives, which initViews ensures by creating it before the
 * first request.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.ThreeDESUtil;
import com.ixraren.vassdk.async.GetPhoneRegisterVerficationCodeAsyncTask;
import com.ixraren.vassdk.async.RegisterViaSmsCodeAsyncTask;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.NormalDialog.DialogListenner;
import com.ixraren.vassdk.ui.widget.NormalDialog.OnDismissDialogListener;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.TimeCountDown;
import com.ixraren.vassdk.utils.TimeCountDown.TimeCountDownListenner;

/**一键注册界面
 */
public class OneKeyRegistActivity extends BaseActivity2{
	
	private Button registButton = null;
	MyEdittext mobileEdit = null;
	MyEdittext verifyEdit = null;
	private BackRelativeLayout backLayout = null;
	
	public static final String ACTION_TYPE_KEY = "actionType";
	private int actionType;//之前页面传过来的打开此activity的原因
	
	/**
	 * Callers pass the reason for opening this screen; an actionType of 0 makes submitRegister
	 * send the signed-in account's id and name with the registration.
	 */
	public static void start(Context context, int actionType) {
		Intent intent = new Intent(context, OneKeyRegistActivity.class);
		intent.putExtra(ACTION_TYPE_KEY, actionType);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_one_key_register_layout"));
		initViews();
	}
	/**
	 * Set only after the success dialog is shown; from then on Back leads to the welcome page
	 * instead of the previous screen.
	 */
	boolean registeredToWelcome = false;
	public void onBackPressed(){
		if (registeredToWelcome){
			backToWelcomePage(this);
		} else {
			super.onBackPressed();
		}
	}

	private void initViews(){
		registButton = (Button) findViewById(RUtil.getId("regist_btn"));
		// A missing extra gives -1, which reaches the default branch in submitRegister, so no
		// current user is sent.
		actionType = getIntent().getIntExtra(ACTION_TYPE_KEY, -1);
		mobileEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_mobile"));
		
		mobileEdit.setButtonStyles(false, "pptvvas4_mobile", "pptvvas4_close", null);
		verifyEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_verify"));
		verifyEdit.setButtonStyles(false, "pptvvas4_message", "pptvvas4_identify_code_bg", RUtil.getString(this, "pptvvas4_get_verify"));
		mobileEdit.getEdit().setHint(RUtil.getString(this, "pptvvas4_bindphone_phonenumber"));
		verifyEdit.getEdit().setHint(RUtil.getString(this, "pptvvas4_bindphone_captcha"));
		
		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_rela"));
		// 60 s total with 1 s ticks; onTick shows whole seconds left by integer division, e.g.
		// 59500 ms displays "59秒后重发".
		countDown = new TimeCountDown(60 * 1000, 1 * 1000);
		countDown.setTimeCountDownListenner(new TimeCountDownListenner() {
			
			@Override
			public void onTick(long millisUntilFinished) {
				verifyEdit.getRightBigBtn().setText(millisUntilFinished / 1000 + "秒后重发");
				
			}
			
			@Override
			public void onFinish() {
				// Restores the resend button that handler case 1001 disabled and greyed out.
				verifyEdit.getRightBigBtn().setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
				verifyEdit.getRightBigBtn().setTextColor(0xFFFFFFFF);
				verifyEdit.getRightBigBtn().setText("重获验证码");
				verifyEdit.getRightBigBtn().setClickable(true);
			}
		});
		//设置返回栏和标题
				backLayout.showBackButton(this, this.getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
				backLayout.getBLeftTv().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						
					}
				});
				backLayout.getTLeftTv().setText(RUtil.getStringId("pptvvas_onekey_regist_title"));
				// When the device supplies a number, the field is prefilled and a code is
				// requested without waiting for a tap.
				if (!TextUtils.isEmpty(PhoneNumUtil.getLocalPhoneNumber(this))){
					mobileEdit.getEdit().setText(PhoneNumUtil.getLocalPhoneNumber(this));
					getVerificationCode();
				}
				mobileEdit.getRightSmallBtn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mobileEdit.getEdit().setText("");
						}
					});
				verifyEdit.getRightBigBtn().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getVerificationCode();
						
					}
				});
				registButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						submitRegister();
						
					}
				});
		
	}
	
	public void submitRegister(){
		String mobile = mobileEdit.getEdit().getText().toString();
		String verifyCode = verifyEdit.getEdit().getText().toString();
		// replace removes every "+86" in the string, not only the leading one; "+8613800000000"
		// becomes "13800000000" before validation.
		if (mobile.startsWith("+86")){
			mobile = mobile.replace("+86", "");
		}
		// The phone number is checked before the code, so at most one toast is shown, and it names
		// the first problem.
		if (mobile.equals("") || !PhoneNumUtil.isMobileNumber(mobile)) {
			ToastUtil.showToast(this, RUtil.getString(this, "pptvvas4_not_phone"));
		} else if(verifyCode.equals("")){
			ToastUtil.showToast(this, RUtil.getString(this, "pptvvas_enter_set_bindphone_haveidentificationcode"));
		}
		else{
			// Request type 2 with a fresh index; the task's outcome arrives in handler as
			// MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED.
			RegisterViaSmsCodeAsyncTask registerViaSmsCodeAsyncTask = new RegisterViaSmsCodeAsyncTask(
					2, this, handler,
					ThreeDESUtil.createIndex());
			
			String curUserID = null;
			String curUserName = null;
			// Only actionType 0 fills the current user; every other value leaves both as null.
			switch (this.actionType) {
				case 0:
					curUserID = AccountUtils.getUserId() + "";
					curUserName = AccountUtils.getUserName();
					break;
				default:
					break;
			}
			// Arguments are positional: mobile, an empty second slot, code, user id, user name.
			registerViaSmsCodeAsyncTask.execute(new String[]{mobile, null, verifyCode, curUserID, curUserName});
		}
	}
	TimeCountDown countDown;
	Dialog dialog;
	/**
	 * Uses the same "+86" stripping and number check as submitRegister; only a number that passes
	 * starts the request.
	 */
	final void getVerificationCode(){
		String mobile = mobileEdit.getEdit().getText().toString();
		if (mobile.startsWith("+86")){
			mobile = mobile.replace("+86", "");
		}
		if (mobile.equals("") || !PhoneNumUtil.isMobileNumber(mobile)) {
			ToastUtil.showToast(this, "请输入正确的手机号码~");
			return;
		}

		int sequenceNoFirst = ThreeDESUtil.createIndex();
		// Request type 1; success posts 1001 and failure posts 1000 to handler.
		GetPhoneRegisterVerficationCodeAsyncTask task = new GetPhoneRegisterVerficationCodeAsyncTask(
				1, this, handler,
				sequenceNoFirst);
		task.execute(new String[]{mobile});
	}
	
	/**
	 * A Handler built with no arguments uses the looper of the thread creating the activity, so
	 * the view changes below run on that thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code sent: start the countdown and lock the button so it can't be tapped again until
			// onFinish.
			case 1001:
				countDown.start();
				verifyEdit.getRightBigBtn().setClickable(false);
				verifyEdit.getRightBigBtn().setBackgroundResource(RUtil.getDrawableId("pptvvas4_identify_code_bg"));
				verifyEdit.getRightBigBtn().setTextColor(getResources().getColor(RUtil.getId("color","pptvvas4_verify")));
				break;
			case 1000:
				String errormsg = (String)msg.obj;
				
				// An empty error text shows no toast at all.
				if (!TextUtils.isEmpty(errormsg)) {
					ToastUtil.showToast(OneKeyRegistActivity.this, getResources().getString(RUtil.getStringId("pptvvas_bindphone_getcode_fail"))+"\r\n"+errormsg);
				}
				break;
			case RegisterViaSmsCodeAsyncTask.MSG_LOGIN_SUCCESS:
				// With no result object, no dialog is shown and registeredToWelcome stays false.
				if (msg.obj != null) {
	    		dialog = NormalDialog.showNormalDialog(OneKeyRegistActivity.this, new DialogListenner() {
					
					@Override
					public void setCenterText(TextView centerText) {
						SpannableStringBuilder style = new SpannableStringBuilder(StringUtil.toDBC(
								"O(∩_∩)O\n注册成功\n记得 短信验证码 就是 初始密码 哦，\n为了您的账号安全，请尽快修改密码~"));
						// Offsets are counted on the literal text: 0–13 covers the emoticon line
						// and "注册成功" with their newlines, enlarged to 38 scaled by screen size;
						// changing the text means recounting all three ranges.
						style.setSpan(new AbsoluteSizeSpan((int)(38 * new SizeUtil(OneKeyRegistActivity.this).scale)), 0, 13, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Characters 16–21 are "短信验证码" and 25–29 are "初始密码", both coloured orange.
						style.setSpan(new ForegroundColorSpan(Color.rgb(255, 140, 0)), 16, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.rgb(255, 140, 0)), 25, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						centerText.setText(style);
						
					}
					
					@Override
					public void onRightClick() {
						// The right button and dismissal both call phoneRegToWelcomePage, so any
						// way of closing the dialog reaches the welcome page.
						phoneRegToWelcomePage(OneKeyRegistActivity.this);
						
					}
					
					@Override
					public void onLeftClick() {
						
						
					}
				}, new OnDismissDialogListener() {
					
					@Override
					public void onDismissed() {
						phoneRegToWelcomePage(OneKeyRegistActivity.this);
					}
				}, "", "我知道了", true);
	    		// Set after the dialog is shown, so pressing Back while it is open also goes to
	    		// the welcome page.
	    		registeredToWelcome = true;
				}
				break;
			// A failed registration falls back to a generic failure toast when the result or its
			// message is missing.
			case RegisterViaSmsCodeAsyncTask.MSG_LOGIN_FAILED:
				// The task is expected to put a UserResult, or null, in obj for this message.
				UserResult registerInfo = (UserResult) msg.obj;
				if (registerInfo != null && !TextUtils.isEmpty(registerInfo.getMessage())) {
					String message = registerInfo.getMessage();
					// The server's message is shown after a fixed prefix, e.g. "用户已存在" becomes
					// "╮(╯﹏╰）╭\n honey~用户已存在".
					String toastText = "╮(╯﹏╰）╭\n honey~" + message;
					ToastUtil.showToast(OneKeyRegistActivity.this, toastText);
				} else {
					ToastUtil.showToast(OneKeyRegistActivity.this, "注册失败\n未知错误");
				}
				break;
			}
		}
		
	};
}
