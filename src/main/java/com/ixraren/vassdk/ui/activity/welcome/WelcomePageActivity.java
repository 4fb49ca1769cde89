/*
 * Drives the post-login welcome screen. It sets up a guest layout or an account layout by account
 * type, shows a launch banner, and reports red-dot counts, unread replies, coupon and G-coin data
 * on its buttons and header. onCreate binds views, then loads or restores banners, then starts a
 * login whose callbacks set loggedIn and may create an identity-verification dialog. The
 * start-game button, back press and G-coin links all read loggedIn. handleBack either finishes the
 * flow through closeAll plus an Outer success or cancel result, or retries the login first.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.listener.AuthenticationDialogListener;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.GetCashCouponShowResultAsyn;
import com.ixraren.vassdk.async.GetFloatingViewReddotMessageAsyn;
import com.ixraren.vassdk.async.GetGInfoAsync;
import com.ixraren.vassdk.async.WelcomeTipAsync;
import com.ixraren.vassdk.handler.LoginHandler;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.model.Banner;
import com.ixraren.vassdk.model.CashCouponResult;
import com.ixraren.vassdk.model.GInfoBean;
import com.ixraren.vassdk.model.WelcomeTip;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity.ActionType;
import com.ixraren.vassdk.ui.activity.login.LoginRegisterActivity;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.activity.pay.CashCouponActivity;
import com.ixraren.vassdk.ui.widget.AuthenticationDialog;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.CustomNoticeDialog;
import com.ixraren.vassdk.ui.widget.MyWelcomeBtn;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ViewUtil;
import com.ixraren.vassdk.utils.VipLevelImgUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Several fields are package-private, so the nested static AsyncTasks below can write banners and
 * giftDialogShown and read activity directly.
 */
public class WelcomePageActivity extends BaseActivity2 {
	private final static String TAG = "example-vas-sdk-" + "WelcomeNewPageActivity";
	BackRelativeLayout backLayout;
	MyWelcomeBtn welfareBtn;//优惠福利
	MyWelcomeBtn giftBtn;//我的礼包
	MyWelcomeBtn cashCouponBtn;//我的代金券
	MyWelcomeBtn settingBtn;//账户设置
	MyWelcomeBtn feedbackBtn;//客服反馈
	private MyWelcomeBtn switchAccountBtn;//切换账号
	
	private MyWelcomeBtn accountLoginBtn;//账号登录
	private MyWelcomeBtn accountRegisterBtn;//账号注册
	private MyWelcomeBtn guestFeedbackBtn;//游客反馈
	private PPTVDButton startGameBtn;//进入游戏
	private PPTVDTextView unreadInfoText;//未读消息
	private LinearLayout accountLayout;//账号布局
	private LinearLayout guestLayout;//游客布局
	Activity activity;
	List<Banner> banners;
	boolean loggedIn = false;

	/**
	 * These static counters outlive any one instance; onCreate zeroes both, and onResume clears
	 * loggedIn when either is positive, so the next start-game tap logs in again.
	 */
	public static int resumeTime = 0;// 大于0时需要重新登录
	public static int bindPhoneChange = 0;
	public static final int NO_VALUE = 0; 
	private final int startType = NO_VALUE;
	/**
	 * Passed unchanged as the type argument of the coupon-result request in requestCashCoupon.
	 */
	private final int cashCouponType = 5;
	boolean giftDialogShown = false;
	
	GInfoBean gInfo = null;

	CustomNoticeDialog noticeDialog;
	AuthenticationDialog authDialog;
	/**
	 * Set only by the verification dialog's haveAuthentication callback; the start-game check
	 * reads it to let an already verified user through.
	 */
	boolean authenticated = false;
	
	/**
	 * Receives results on the main thread; only what == 0 is handled, and its obj must be a
	 * WelcomeTip.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				WelcomeTip tip = (WelcomeTip) msg.obj;

				// A status of 0 means the data map is valid; the code then reads keys a1 to a6,
				// and a missing key would throw when unboxed.
				if (tip != null && tip.getStatus() == 0) {
					HashMap<String, Integer> data = tip.getData();
					// a1 的值暂未使用
					data.get("a1").intValue();
					
					//客服反馈
					if(data.get("a2").intValue() == 0){
						// Each badge follows one pattern: a count of 0 hides it, and any other
						// value is shown as text, e.g. 3 shows "3".
						feedbackBtn.getTip().setVisibility(View.GONE);
					} else{
						feedbackBtn.getTip().setText(data.get("a2") + "");
						feedbackBtn.getTip().setVisibility(View.VISIBLE);
					}
						
					//账号设置
					if(data.get("a3").intValue() == 0){
						settingBtn.getTip().setVisibility(View.GONE);
					} else{
						settingBtn.getTip().setText(data.get("a3") + "");
						settingBtn.getTip().setVisibility(View.VISIBLE);
					}
					
					//我的礼包
					if(data.get("a4").intValue() == 0){
						giftBtn.getTip().setVisibility(View.GONE);
					} else{
						giftBtn.getTip().setText(data.get("a4") + "");
						giftBtn.getTip().setVisibility(View.VISIBLE);
					}
					
					//代金券
					if(data.get("a5").intValue() == 0){
						cashCouponBtn.getTip().setVisibility(View.GONE);
					} else{
						cashCouponBtn.getTip().setText(data.get("a5") + "");
						cashCouponBtn.getTip().setVisibility(View.VISIBLE);
					}
					
					//优惠福利
					if(data.get("a6").intValue() == 0){
						welfareBtn.getTip().setVisibility(View.GONE);
					} else{
						welfareBtn.getTip().setText(data.get("a6") + "");
						welfareBtn.getTip().setVisibility(View.VISIBLE);
					}
				} else {
					// On a null tip or a non-zero status, every badge is hidden and the back
					// layout's tip is cleared, so stale counts from an earlier resume disappear.
					backLayout.setTip(null);
					settingBtn.getTip().setVisibility(View.GONE);
					giftBtn.getTip().setVisibility(View.GONE);
					cashCouponBtn.getTip().setVisibility(View.GONE);
					welfareBtn.getTip().setVisibility(View.GONE);
					feedbackBtn.getTip().setVisibility(View.GONE);
				}
				break;
			}
		}  
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		// Starting a fresh instance resets both static flags, so a relogin request left by an
		// earlier instance does not carry over.
		resumeTime = 0;
		bindPhoneChange = 0;

		setContentView(RUtil.getLayoutId("pptvvas5_new_welcome_activity"));

		bindViews();
		bindClickListeners();

		// After recreation, banners saved by onSaveInstanceState are shown again without a new
		// network load; otherwise GetSlidesAsync fetches them.
		if (savedInstanceState != null
				&& (List<Banner>) savedInstanceState.getSerializable("data") != null) {
			banners = (List<Banner>) savedInstanceState.getSerializable("data");
			showBanner();
		} else {
			loadSlides();
		}
		noticeDialog = new CustomNoticeDialog(activity);
		// The true flag separates this initial login from the later retries, which pass false;
		// what it controls lies inside toLogin.
		toLogin(new BaseActivity.AsynCallBackInterface() {
			@Override
			public void onSuccess(String msg) {
				loggedIn = true;
				getInfoNumberAsynTask();
				// The verification dialog is created only for non-guest accounts when the switch
				// requires ID checks; guests under that switch are blocked by the toast in the
				// start-game and back handlers instead.
				if (SwitchUtil.getNeedIdcardVerify() && AccountUtils.getAccountType() != 1 ) {
					authDialog = AuthenticationDialog.create(activity, new AuthenticationDialogListener() {
						@Override
						public void onSuccess() {
							enterGame();
							CurrentStatisticAsyn.reportStatistic(activity, 127, 
									AccountUtils.getAccountType() == 1 ?
											"guest_idx" : "usr_idx",
											"to_game", null);
						}

						@Override
						public void onCancel() {
							// Cancelling verification closes every activity and reports MSG_CANCEL
							// to the caller, so the user cannot reach the game without verifying.
							noticeDialog.dismiss();
							noticeDialog = null;
							WelcomePageActivity.closeAll();
							Outer.sendUserResult(LoginHandler.MSG_CANCEL, null);
						}

						@Override
						public void haveAuthentication() {
							authenticated = true;
						}
					});
				}
			}

			@Override
			public void onFailure(String msg, int type) {
				// The next screen opens only for a failure with a non-empty message and type 2: it
				// goes back to first login and finishes this screen; other failures only show the
				// message.
				loggedIn = false;
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showToast(activity, msg);
					if (type == 2) {
						FirstLoginActivity.start(activity, ActionType.login,true);
						WelcomePageActivity.this.finish();
					}
				}
			}

			@Override
			public void onError(String msg) {
				loggedIn = false;
			}

		}, true);
	}

	/**
	 * Hides the loading dialog before checking banners, so an empty or null result still clears
	 * the spinner; only the first banner is ever shown, in ShowBannerActivity with a fade.
	 */
	@SuppressLint("NewApi")
	final void showBanner() {//启动广告页
		hideLoadingDialog(NO_VALUE);
		if (banners == null || banners.size() == 0)
			return;

		Banner ban = banners.get(0);
		if (ban == null) {
			return;
		}
		Intent intent = new Intent(activity, ShowBannerActivity.class);
		intent.putExtra("banner", ban);
		activity.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "data" matches the one onCreate reads back when it restores the banners.
		outState.putSerializable("data", (Serializable) banners);
		outState.putBoolean("showdialog", giftDialogShown);
	}

	@Override
	public void onBackPressed() {
		// A guest under mandatory ID checking cannot simply go back: super.onBackPressed is
		// skipped, a compliance notice is shown, every activity is closed and MSG_CANCEL is sent.
		if(AccountUtils.getAccountType() == 1 && 
				SwitchUtil.getNeedIdcardVerify()){
			ToastUtil.showToast(activity, "应文化部《网络游戏管理暂行办法》要求，所有游戏用户必须完成实名认证。游客账号将被停用，请及时升级为普通账号，防止不必要的损失。");
			closeAll();
			Outer.sendUserResult(LoginHandler.MSG_CANCEL, null);
		}else {
			// handleBack(true) sends MSG_SUCCESS when already logged in, or MSG_CANCEL otherwise;
			// it never starts a new login.
			super.onBackPressed();
			handleBack(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-requests the G-coin info and the badge counts, so values changed on child
		// screens show when the user returns.
		new GetGInfoAsync(null, this, null).execute();
		WelcomeTipAsync.start(this, AccountUtils.getUserName(),
				handler);
		if (AccountUtils.getAccountType() == 1) {
			backLayout.getTLeftTv().setText("游客，欢迎您");
		}else{ 
			String name = AccountUtils.getShowname();
			// In portrait only, names longer than 11 characters are cut: a 15-character name
			// becomes its first 11 characters plus an ellipsis, 12 in total.
			if (!isLand() && name.length() > 11) {
				name = name.substring(0, 11) + "…";
			}
			backLayout.setLeftImageAndText(name, VipLevelImgUtil.getVipLevelIconName());
		}
		LogUtil.d(TAG, "resumeTime=" + resumeTime + " bindPhoneChange=" + bindPhoneChange);
		// Either static flag being positive means the session must be confirmed again, so loggedIn
		// is cleared and the next start-game tap goes through toLogin.
		if (resumeTime > 0) {
			loggedIn = false;
		}
		if (bindPhoneChange > 0) {
			loggedIn = false;
		}
	}

	/**
	 * Looks up every view by resource name through RUtil, sets button labels and icons, then picks
	 * the guest or account layout. It must run before bindClickListeners, which uses these fields.
	 */
	private void bindViews() {
		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backframe_layout"));
		welfareBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_welfare_btn"));
		giftBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_gift_btn"));
		cashCouponBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_cashcoupon_btn"));
		settingBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_setting_btn"));
		feedbackBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_feedback_btn"));
		
		switchAccountBtn = (MyWelcomeBtn)findViewById(RUtil.getId("pptvvas_switchaccount_btn"));
		startGameBtn = (PPTVDButton) findViewById(RUtil.getId("pptvvas_startgame_btn"));
		unreadInfoText = (PPTVDTextView)findViewById(RUtil.getId("unread_info_txt"));
		
		accountLoginBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_accountlogin_btn"));
		accountRegisterBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_accountregister_btn"));
		guestFeedbackBtn = (MyWelcomeBtn) findViewById(RUtil.getId("pptvvas_guestfeedback_btn"));
		accountLayout = (LinearLayout) findViewById(RUtil.getId("pptvvas_account_lin"));
		guestLayout = (LinearLayout) findViewById(RUtil.getId("pptvvas_guest_lin"));
		
		// Alpha 200 of 255 leaves the black header background slightly see-through.
		backLayout.setBackgroundColor(getResources().getColor(RUtil.getId("color", "pptvvas4_black")));
		backLayout.getBackground().setAlpha(200);
		
		settingBtn.setText(RUtil.getString(this, "pptvvas5_welcome_accountset"));
		giftBtn.setText(RUtil.getString(this, "pptvvas5_welcome_gift"));
		cashCouponBtn.setText(RUtil.getString(this, "pptvvas5_welcome_coupon"));
		welfareBtn.setText(RUtil.getString(this, "pptvvas5_welcome_welfare"));
		feedbackBtn.setText(RUtil.getString(this, "pptvvas4_feedback_title"));
		switchAccountBtn.setText(RUtil.getString(this, "pptvvas_enter_set_changeaccount"));
		accountLoginBtn.setText(RUtil.getString(this, "pptvvas5_welcome_accountlogin"));
		accountRegisterBtn.setText(RUtil.getString(this, "pptvvas5_welcome_accountregister"));
		guestFeedbackBtn.setText(RUtil.getString(this, "pptvvas4_feedback_title"));
		
		welfareBtn.setIcon("pptvvas5_welfare");
		giftBtn.setIcon("pptvvas5_gift");
		cashCouponBtn.setIcon("pptvvas5_cash_coupon");
		settingBtn.setIcon("pptvvas5_setting");
		feedbackBtn.setIcon("pptvvas5_feedback");
		switchAccountBtn.setIcon("pptvvas5_switch_account");
		accountLoginBtn.setIcon("pptvvas5_account_login");
		accountRegisterBtn.setIcon("pptvvas5_account_register");
		guestFeedbackBtn.setIcon("pptvvas5_feedback");
		
		// Account type 1 is treated as a guest everywhere in this class: guests get the upgrade
		// prompt and gift link, and only other accounts trigger the coupon request.
		if (AccountUtils.getAccountType() == 1) {
			guestLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);
			
			backLayout.getTLeftTv().setText("游客，欢迎您");
			backLayout.getBCenterTv().setVisibility(View.VISIBLE);
			SpannableStringBuilder style = new SpannableStringBuilder("游客有风险 请您 免费升级账户 保存进度");
			// Offsets 8 to 15 cover the middle phrase, from the second space up to the third,
			// which is coloured orange and bolded.
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 0)),8,15,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			style.setSpan(new StyleSpan(Typeface.BOLD),8,15,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			backLayout.getBCenterTv().setText(style);
			
			// For guests the top-right text opens the gift list; for other accounts setInfo reuses
			// the same view for the G-coin balance.
			backLayout.getTRightTv().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, GiftActivity.class);
					activity.startActivity(intent);
					CurrentStatisticAsyn.reportStatistic(activity , 136 , "guest_idx" , "gift_list" , null);
				}
			});
		}else {
			guestLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			requestCashCoupon();
		}
	}
	
	/**
	 * Shows the coupon popup on every third successful response at most. A persistent counter is
	 * read, and the dialog appears only when it is a multiple of 3 and the server's couponPop is
	 * 1; the counter is then stored incremented in every case.
	 */
	private void requestCashCoupon() {
		GetCashCouponShowResultAsyn asyn = new GetCashCouponShowResultAsyn(this,cashCouponType,new BaseAsynResultListener() {
			@Override
			public void onSuccess(Object t) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				int count = sp.getInt("coupon_dialog", 0);
				// Trace: stored counts of 0, 1, 2 and 3 give a dialog for 0 and 3 only, each with
				// couponPop 1, and the stored value becomes 1, 2, 3, 4.
				if(count % 3 == 0 && ((CashCouponResult) t).couponPop == 1) {
					NormalDialog.showNormalDialog(activity, new NormalDialog.DialogListenner() {

						@Override
						public void setCenterText(TextView textView) {
							textView.setText(ViewUtil.boldRange("(\u0e51>\u0602<\u0e51)\n\nhoney,您有新的现金券了哟！快去领取吧！", 0, 7));
						}

						@Override
						public void onRightClick() {
							CashCouponActivity.start(activity, "");
						}

						@Override
						public void onLeftClick() {
						}
					}, null, "等会在说", "马上看看", false);
				}
				// The counter is written even when no dialog shows, which keeps the every-third
				// spacing; commit writes it synchronously.
				SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(activity);
				sp2.edit().putInt("coupon_dialog", ++count).commit();
			}
			
			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast(activity, msg);
			}
		});
		asyn.execute();
	}
	
	private void loadSlides() {
		GetSlidesAsync gsa = new GetSlidesAsync(this);
		gsa.execute();
		// The running task is handed to the loading dialog together with the message key;
		// showBanner hides that dialog when the task finishes.
		showLoadingDialog(0, "pptvas4_networkmessage_loading", gsa);
	}

	/**
	 * Fetches the unread reply count once login succeeds; a null or "0" result leaves the unread
	 * line as it is.
	 */
	final void getInfoNumberAsynTask() {//未读个数
		GetFloatingViewReddotMessageAsyn asynTask = new GetFloatingViewReddotMessageAsyn(
				new BaseAsynResultListener() {
					
					@Override
					public void onSuccess(Object t) {
						BaseAsynResponse response = (BaseAsynResponse)t;
						if(response.data!=null && !response.data.equals("0"))
						{
							showUnreadMessage((String)response.data);
						}
					}
					
					@Override
					public void onFailure(String msg) {
					}
				}
				);
		asynTask.execute();
	}
	/**
	 * Builds the unread-reply sentence and colours only the number. The fixed prefix is 7
	 * characters, so the number spans offsets 7 to 7 plus its length, e.g. "12" gives 7 to 9.
	 */
	private void showUnreadMessage(String count)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder(
				StringUtil.toDBC("消息中心：您有" + count + "条未查看的客服回复"));
		builder.setSpan(new ForegroundColorSpan(Color.rgb(249,
				145, 0)), 7, 7+count.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		unreadInfoText.setVisibility(View.VISIBLE);
		unreadInfoText.setText(builder);
	}

	private void bindClickListeners() {
		welfareBtn.getClick().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account type is sent as a query value, so the page can tell guests from
				// other accounts.
				WebViewActivity.start(activity,"http://user.vas.example/vip/?is_guest=" + AccountUtils.getAccountType(), "");
				CurrentStatisticAsyn.reportStatistic(activity , 189 , "usr_idx" , "vip_privilege" , null);
			}
		});

		giftBtn.getClick().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GiftActivity.class);
				activity.startActivity(intent);
				String locatMod = AccountUtils.getAccountType() == 1 ?
						"guest_idx" : "usr_idx";
				CurrentStatisticAsyn.reportStatistic(activity , 136 , locatMod , "gift_list" , null);
			}
		});
		
		cashCouponBtn.getClick().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CurrentStatisticAsyn.reportStatistic(activity , 143 , "usr_idx" , "vochar_list" , null);
				CashCouponActivity.start(activity, "");
			}
		});
		
		settingBtn.getClick().setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AccountSettingsActivity.class);
                activity.startActivity(intent);
                CurrentStatisticAsyn.reportStatistic(activity , 131 , 
                    "usr_idx" , "usr_set_idx" , null);
            }
        });
		
		feedbackBtn.getClick().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.start(activity,
						"http://m.g.example/feedback?gid=" + CfgUtil.getGid(), "");
				CurrentStatisticAsyn.reportStatistic(activity, 144, 
						"usr_idx", "usr_idx", null);
			}
		});
		
		switchAccountBtn.getClick().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginRegisterActivity.start(activity,ActionType.changeaccount,false);
				CurrentStatisticAsyn.reportStatistic(activity , 133 , "usr_idx" , "change_account" , null);
			}
		});
		
		accountLoginBtn.getClick().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LoginRegisterActivity.start(activity, ActionType.login, true);
				CurrentStatisticAsyn.reportStatistic(activity , 126 , "reg_idx" , "usr_login" , null);
			}
		});
		
		accountRegisterBtn.getClick().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FirstLoginActivity.start(activity, ActionType.binding, false);
				CurrentStatisticAsyn.reportStatistic(activity , 122 , "guest_idx" , "reg_idx" , null);
			}
		});
		
		guestFeedbackBtn.getClick().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.start(activity,
						"http://m.g.example/feedback?gid=" + CfgUtil.getGid(), "");
			}
		});
		
		
		startGameBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entry needs a login, plus one of three things: verification is done, no
				// verification dialog was created, or that dialog is still showing. A tap while
				// the user is logged out does nothing.
				if(loggedIn && (authenticated || authDialog == null || authDialog.isShowing())) {
					LogUtil.d(TAG, "NeedIdcardVerify:"+SwitchUtil.getNeedIdcardVerify());
					// Guests under mandatory ID checking only see the notice; the statistic and
					// enterGame run just for other accounts.
					if (AccountUtils.getAccountType() == 1 && SwitchUtil.getNeedIdcardVerify()) {
						ToastUtil.showToast(activity, "应文化部《网络游戏管理暂行办法》要求，所有游戏用户必须完成实名认证。游客账号将被停用，请及时升级为普通账号，防止不必要的损失。");
					}else {
						String locatMod = AccountUtils.getAccountType() == 1 ?
								"guest_idx" : "usr_idx";
						CurrentStatisticAsyn.reportStatistic(activity , 127 , locatMod , "to_game" , null);
						enterGame();
					}
				}
			}
		});
	}
	
	/**
	 * Passing false makes handleBack try a fresh login instead of cancelling when the session was
	 * cleared.
	 */
	final void enterGame() {
		handleBack(false);
	}
	/**
	 * Launches the welcome screen from any context; no extras are needed.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, WelcomePageActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Decides how the login flow ends. If logged in, everything closes and the stored login result
	 * is sent as MSG_SUCCESS. Otherwise finish picks the path: true closes with MSG_CANCEL, and
	 * false runs toLogin again and reports success only when that login succeeds.
	 */
	private void handleBack(boolean finish) {
		if (loggedIn) {
			closeAll();
			Outer.sendUserResult(LoginHandler.MSG_SUCCESS, AccountUtils.getLoginResult());
		} else if (!finish) {
			// On a failed retry the screen stays open with a toast, so the user can tap again.
			toLogin(new BaseActivity.AsynCallBackInterface() {
				@Override
				public void onSuccess(String msg) {
					loggedIn = true;
					WelcomePageActivity.closeAll();
					Outer.sendUserResult(LoginHandler.MSG_SUCCESS, AccountUtils.getLoginResult());
				}

				@Override
				public void onFailure(String msg, int type) {
					loggedIn = false;
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(activity, msg);
					}
				}

				@Override
				public void onError(String msg) {
				}

			}, false);
		} else {
			closeAll();
			Outer.sendUserResult(LoginHandler.MSG_CANCEL, null);
		}
	}
	
	/**
	 * Stores the G-coin info and shows the balance as underlined text for non-guests. Landscape
	 * uses the top-right view, portrait uses the third left view, and a null bean hides both.
	 */
	public void setInfo(GInfoBean gInfoBean) {
		this.gInfo = gInfoBean;
		LogUtil.d(TAG, "AccountUtils.getShowname():"+AccountUtils.getShowname());
		if(AccountUtils.getAccountType() != 1) {
			if (gInfo != null ) {
				Spanned span = Html.fromHtml("<u>G币余额:"
						+ gInfo.getCoinBalance() + "</u>");
				if(isLand()) showGCoinRight(span);
				else showGCoinLeftThird(span);
			}
			else {
				backLayout.getTLeftTvThird().setVisibility(View.GONE);
				backLayout.getTRightTv().setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * The balance link opens the charge screen with the coin tips. A logged-out user is sent
	 * through toLogin first, and on success the screen opens without the statistic report.
	 */
	private void showGCoinRight(Spanned span) {
		backLayout.getTRightTv().setVisibility(View.VISIBLE);
		backLayout.getTRightTv().setText(span);
		backLayout.getTRightTv().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// gInfo is read at click time, so it holds the latest value stored by
						// setInfo.
						if (loggedIn) {
							CurrentStatisticAsyn.reportStatistic(activity, 159,
									"usr_idx", "g_blance_idx", null);
							Intent inte = new Intent(
									activity,
									GCoinChargeActivity.class);
							inte.putExtra("ghint", gInfo.getCoinTips());
							startActivity(inte);
						} else {
							toLogin(new BaseActivity.AsynCallBackInterface() {
			
								@Override
								public void onSuccess(String msg) {
									loggedIn = true;
									Intent inte = new Intent(
											activity,
											GCoinChargeActivity.class);
									inte.putExtra("ghint", gInfo.getCoinTips());
									activity.startActivity(inte);
								}
										
								@Override
								public void onFailure(String msg, int type) {
									loggedIn = false;
									if (!TextUtils.isEmpty(msg)) {
										ToastUtil.showToast(activity, msg);
									}
								}
										
								@Override
								public void onError(String msg) {
									loggedIn = false;
									ToastUtil.showToast(activity, msg);
								}
										
							}, false);
						}
					}
				});
	}

	/**
	 * Matches showGCoinRight but uses the third left view, which setInfo picks in portrait.
	 */
	private void showGCoinLeftThird(Spanned span) {
		backLayout.getTLeftTvThird().setVisibility(View.VISIBLE);
		backLayout.getTLeftTvThird().setText(span);
				backLayout.getTLeftTvThird().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (loggedIn) {
									CurrentStatisticAsyn.reportStatistic(activity, 159,
											"usr_idx", "g_blance_idx", null);
									Intent inte = new Intent(
											activity,
											GCoinChargeActivity.class);

									inte.putExtra("ghint", gInfo.getCoinTips());
									startActivity(inte);
								} else {
									toLogin(new BaseActivity.AsynCallBackInterface() {

										@Override
										public void onSuccess(String msg) {
											loggedIn = true;
											Intent inte = new Intent(
													activity,
													GCoinChargeActivity.class);
											inte.putExtra("ghint", gInfo.getCoinTips());
											activity.startActivity(inte);
										}
										
										@Override
										public void onFailure(String msg, int type) {
											loggedIn = false;
											if (!TextUtils.isEmpty(msg)) {
												ToastUtil.showToast(activity, msg);
											}
										}
										
										@Override
										public void onError(String msg) {
											loggedIn = false;
											ToastUtil.showToast(activity, msg);
										}
										
									}, false);
								}
					}
				});
	}

	/**
	 * Lets the notice dialog re-lay itself out after rotation, since this activity handles the
	 * configuration change itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		noticeDialog.refreshLayout();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog references are dropped so they do not keep the destroyed activity reachable.
		noticeDialog = null;
		authDialog = null;
	}

	/**
	 * Loads slide banners off the main thread and writes them into the activity's banners field.
	 * The same list is then handed to onPostExecute, which calls showBanner on the main thread.
	 */
	static class GetSlidesAsync extends
			AsyncTask<Void, Void, List<Banner>> {
		final WelcomePageActivity activity;

		GetSlidesAsync(WelcomePageActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected List<Banner> doInBackground(Void... params) {
			return loadSlidesInBackground();
		}

		protected List<Banner> loadSlidesInBackground() {
			// Assigning the field here, not in onPostExecute, means onSaveInstanceState can save
			// the banners as soon as they are fetched.
			activity.banners = GameUserHandler.getSlide();
			return activity.banners;
		}

		@Override
		protected void onPostExecute(List<Banner> banners) {
			onSlidesLoaded(banners);
		}

		protected void onSlidesLoaded(List<Banner> banners) {
			super.onPostExecute(banners);
			activity.showBanner();
		}

	}

	/**
	 * Asks whether a gift is available and, when it is, shows a claim dialog. execute must get at
	 * least two strings, since queryGift reads params[0] and params[1].
	 */
	static class GetGiftMessageAsyncTask extends
			AsyncTask<String, Void, Boolean> {
		final WelcomePageActivity activity;

		GetGiftMessageAsyncTask(WelcomePageActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return queryGift(params);
		}

		protected Boolean queryGift(String... params) {
			return GameUserHandler.hasAvailableGift(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onGiftQueried(result);
		}

		protected void onGiftQueried(Boolean result) {
			super.onPostExecute(result);
			// No dialog is shown once the activity is finishing, because a dialog would need a
			// live window.
			if(activity.activity.isFinishing() || activity.activity==null) return;

			// A true result marks giftDialogShown, which onSaveInstanceState stores under
			// "showdialog". The right button opens the gift list and the left one only reports a
			// statistic.
			if (result) {
				activity.giftDialogShown = true;

				NormalDialog.showNormalDialog(activity.activity, new NormalDialog.DialogListenner() {
					@Override
					public void setCenterText(TextView textView) {
						textView.setText(ViewUtil.boldRange("(\u0e51>\u0602<\u0e51)\n\nhoney,您有个礼包！快去领取吧！", 0, 7));
					}

					@Override
					public void onRightClick() {
						Intent intent = new Intent(activity.activity, GiftActivity.class);
						activity.startActivity(intent);
						CurrentStatisticAsyn.reportStatistic(activity.activity, 136,
								"gift_tips", null, null);
					}

					@Override
					public void onLeftClick() {
						CurrentStatisticAsyn.reportStatistic(activity.activity, 138,
								"gift_tips", "gift_list", null);
					}
				}, null, "等会再说", "马上领取", false);
			}
		}

	}
}
