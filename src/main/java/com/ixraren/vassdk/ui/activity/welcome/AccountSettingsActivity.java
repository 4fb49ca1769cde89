/*
 * Builds the account-settings screen, where each click opens another screen and then reports a
 * statistics event through CurrentStatisticAsyn with the event code and labels given at that call.
 * The title bar gets a back button and two right-side texts: the first opens a feedback web page
 * tagged with the configured game id, and the second opens the login screen in change-account
 * mode. The phone button's label and target are chosen from AccountUtils.isUserBindPhone(). Users
 * with a bound phone go to UnbindPhoneActivity, and others go to BindPhoneActivity in binding
 * mode.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.GInfoBean;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity.ActionType;
import com.ixraren.vassdk.ui.activity.login.LoginRegisterActivity;
import com.ixraren.vassdk.ui.activity.login.function.BindPhoneActivity;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.utils.AccountUtils;

public class AccountSettingsActivity extends BaseActivity2{
	
	private static final String TAG = "demo-vas-sdk-AccountSettingsActivity";

	private PPTVDButton modifyPasswordButton;
	private PPTVDButton bindPhoneButton;
	
	private GInfoBean info = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is looked up by name through RUtil and must be set before getControl, because
		// every findViewById there searches this layout.
		setContentView(RUtil.getLayoutId("pptvvas4_accountsetting_activity"));
		
		getControl();
		
	}
	
	/**
	 * Finds the title bar and both buttons, then attaches all click listeners; each listener
	 * starts its screen first and reports the statistic after.
	 */
	private void getControl() {
		BackRelativeLayout titleBar = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backlay"));
		titleBar.showBackButton(this, "返回");
		titleBar.setCornerTexts("账号设置", "更换账号", "返回", "");
		
		titleBar.setRightTexts("意见反馈", "更换账号");

		modifyPasswordButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas4_account_setting_modify_pwd"));
		bindPhoneButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas4_account_setting_bindphone"));
		
		// The bound-phone check runs once per onCreate, so if the binding changes while this
		// activity stays alive, the label and target keep their old choice until the activity is
		// created again.
		if (AccountUtils.isUserBindPhone()) {
			bindPhoneButton.setText("更换手机");
			bindPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountSettingsActivity.this, UnbindPhoneActivity.class);
					startActivity(intent);
					CurrentStatisticAsyn.reportStatistic(AccountSettingsActivity.this, 135,
							"usr_set_idx", "usr_set_rephone", null);
				}
			});
		}else {
			bindPhoneButton.setText("绑定手机");
			bindPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BindPhoneActivity.start(AccountSettingsActivity.this, ActionType.binding, false);
					CurrentStatisticAsyn.reportStatistic(AccountSettingsActivity.this, 134,
							"usr_set_idx", "usr_set_phone", null);
				}
			});
		}
		
		modifyPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSettingsActivity.this, ModifyPassWordActivity.class);
				startActivity(intent);
				CurrentStatisticAsyn.reportStatistic(AccountSettingsActivity.this, 132,
						"usr_set_idx", "usr_set_pwd", null);
			}
		});
		
		titleBar.getTRightTvFirst().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game id from CfgUtil is appended as the gid query value, so the feedback
				// page is opened for the current game.
				WebViewActivity.start(AccountSettingsActivity.this, "http://m.g.games.example/feedback?gid=" + CfgUtil.getGid(), "");
				CurrentStatisticAsyn.reportStatistic(AccountSettingsActivity.this, 144,
						"usr_set_idx", "feedback_idx", null);
			}
		});
		
		titleBar.getTRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginRegisterActivity.start(AccountSettingsActivity.this, ActionType.changeaccount, false);
				CurrentStatisticAsyn.reportStatistic(AccountSettingsActivity.this, 133,
						"usr_set_idx", "usr_login", null);
			}
		});
	}
	
	/**
	 * Only stores the bean in the info field.
	 */
	public void setInfo(GInfoBean info) {
		this.info = info;
	}
	
}
