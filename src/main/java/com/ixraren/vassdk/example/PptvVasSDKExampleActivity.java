/*
 * Demo screen that drives the SDK from buttons built in code. It initializes PptvVasAgent and then
 * offers SDK login, a test login screen, payment with and without a typed amount, a floating view
 * and a debug-mode toggle. The SDK debug info is shown at the top and the login result at the
 * bottom. Each button handler is a static nested class holding the activity, and login and payment
 * results come back through the loginListener and payListener fields. The back key goes through
 * the SDK exit dialog, and the floating window is released on destroy and on handled configuration
 * changes.
 */
package com.ixraren.vassdk.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.listener.ExitDialogListener;
import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.model.LoginResult;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.widget.MyDialogNotice;
import com.ixraren.vassdk.utils.PayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PptvVasSDKExampleActivity extends Activity {

	private Button payButton = null;
	private Button loginButton = null;
	private Button testLoginButton = null;

	private Button floatButton = null;

	TextView debugInfoView = null;

	private Button fixedAmountPayButton = null;

	EditText amountInput = null;

	TextView loginResultView = null;

	/**
	 * Starts true to match the BuildConfig.DEBUG value passed to init; DebugToggleClickListener
	 * keeps it in step with setDebugMode.
	 */
	Boolean debugEnabled = true;

	private Button debugToggleButton = null;

	private Button welcomeButton = null;

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PptvVasSDKExampleActivity.class);
		context.startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TestUtil.openStrictMode(this);
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(this);
		//初始化，设置游戏的gid，实际使用中需要设置自己游戏的gid
		PptvVasAgent.init(this, "YOUR_GID", BuildConfig.DEBUG);
		//设置虚拟货币名称
		CfgUtil.setCurrencyName("大元宝");
		//设置虚拟货币与人民币的汇率
		CfgUtil.setCurrencyRate(10.0F);
		// init and the currency settings above run before the SDK is first read here for its debug
		// info and, below, for its pay mode.
		debugInfoView = new TextView(this);
		debugInfoView.setText(PptvVasAgent.toSdkDebugInfoString());

		payButton = new Button(this);
		// Only the label depends on isPayDebug; the click handler is the same in both modes.
		if (PayUtil.isPayDebug()) {
			payButton.setText("转向支付页面(测试模式，每次只扣0.01元)");
		} else {
			payButton.setText("转向支付页面(注意，实扣费)");
		}
		payButton
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		amountInput = new EditText(this);
		amountInput
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		amountInput.setHint("输入支付金额");
		// Prefilled with 0.01 so the fixed-amount button has a value without any typing.
		amountInput.setText("0.01");

		loginResultView = new TextView(this);
		loginResultView
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		loginResultView.setText("登陆结果");

		fixedAmountPayButton = new Button(this);
		if (PayUtil.isPayDebug()) {
			fixedAmountPayButton.setText("固定金额支付页面(测试模式，每次只扣0.01元)");
		} else {
			fixedAmountPayButton.setText("固定金额支付页面(注意，实扣费)");
		}
		fixedAmountPayButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		testLoginButton = new Button(this);
		testLoginButton.setText("测试用(登陆)");
		testLoginButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		floatButton = new Button(this);
		floatButton.setText("浮动窗口开关");
		floatButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		loginButton = new Button(this);
		loginButton.setText("SDK2登陆");
		loginButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		debugToggleButton = new Button(this);
		debugToggleButton.setText("debug开关");
		debugToggleButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		welcomeButton = new Button(this);
		welcomeButton.setText("welcomepage");
		welcomeButton.setOnClickListener(new WelcomeClickListener(this));
		rootView.addView(debugInfoView);
		rootView.addView(loginButton);
		rootView.addView(testLoginButton);
		rootView.addView(payButton);
		rootView.addView(amountInput);
		rootView.addView(fixedAmountPayButton);
		rootView.addView(floatButton);
		rootView.addView(debugToggleButton);
		rootView.addView(loginResultView);
		// Only rootView goes into the ScrollView, which takes a single child; the views stack
		// vertically inside it in the order they were added.
		scrollView.addView(rootView);

		debugToggleButton.setOnClickListener(new DebugToggleClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		fixedAmountPayButton.setOnClickListener(new FixedAmountPayClickListener(this));

		testLoginButton.setOnClickListener(new TestLoginClickListener(this));

		floatButton.setOnClickListener(new FloatingViewClickListener(this));

		// addContentView adds the ScrollView alongside any content the window already has, filling
		// it in both directions.
		addContentView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The colour's resource id is resolved at run time from its type and name through RUtil.
		scrollView.setBackgroundColor(getResources().getColor(
				RUtil.getId("color", "pptvvas4_black")));
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners exist by the
	 * time any button can be tapped; each keeps a strong reference to the activity.
	 */
	LoginListener loginListener = new LoginResultListener(this);

	PayListener payListener = new PayResultListener(this);

	/**
	 * The back key opens the SDK exit dialog and is consumed, so onBackPressed does not open a second one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PptvVasAgent.onExit(this, new ExitListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the same exit dialog; finishing happens only through ExitListener.onExit, not through
	 * super.onBackPressed.
	 */
	public void onBackPressed() {
		PptvVasAgent.onExit(this, new ExitListener(this));
	}

	protected void onDestroy() {
		// The SDK floating window opened by FloatingViewClickListener is released here and on
		// handled configuration changes.
		PptvVasAgent.releseFloatViewWindow();
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for configuration changes the manifest declares as handled; the
		// activity is not recreated then, so the floating window is released explicitly.
		super.onConfigurationChanged(newConfig);
		PptvVasAgent.releseFloatViewWindow();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns true only for text that parses to at least 0.01 and also matches one of three forms:
	 * a whole number without a leading zero, such a number with a fraction, or 0. followed by a
	 * nonzero digit. For example "12" and "0.5" pass, "01" parses to 1 but fails the pattern,
	 * "0.00" fails the 0.01 floor, and null or "abc" throw inside parseDouble and end in false.
	 */
	public static boolean isValidAmount(String amount) {
		try {
			if (Double.parseDouble(amount) >= 0.01D) {
				Pattern p = Pattern
						.compile("^[1-9]\\d*|[1-9]\\d*\\.\\d+|0\\.\\d*[1-9]\\d*$");
				Matcher m = p.matcher(amount);
				return m.matches();
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	public void printLog(String msg) {
		System.out.println(msg);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	static class LoginResultListener implements LoginListener {
		final PptvVasSDKExampleActivity activity;

		LoginResultListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		/**
		 * result.toJsonString() replaces the placeholder text in loginResultView.
		 */
		public void onLoginSuccess(LoginResult result) {
			Toast.makeText(activity, "[demo]玩家登录成功", Toast.LENGTH_SHORT).show();
			activity.loginResultView.setText("登陆返回数据:\n" + result.toJsonString());
		}

		public void onLoginCancel() {
			Toast.makeText(activity, "[demo]玩家取消登录", Toast.LENGTH_SHORT).show();
		}
	}

	static class PayResultListener implements PayListener {
		final PptvVasSDKExampleActivity activity;

		PayResultListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		/**
		 * None of these callbacks change the screen; each toasts or prints, and onPayWait only
		 * prints.
		 */
		public void onPayFinish() {
			System.out.println("##>>>>>>>>>>>>>>onPayFinish");
			Toast.makeText(activity, "[demo]玩家支付结束", Toast.LENGTH_SHORT).show();
		}

		public void onPaySuccess(PayResult result) {
			System.out.println("##>>>>>>>>>>>>>>onPaySuccess: "
					+ result.toString());
			Toast.makeText(activity, "[demo]玩家支付成功:" + result.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onPayFail(PayResult result) {
			// result is concatenated directly, so a null result shows as "null" instead of
			// throwing, as an explicit toString() call would.
			Toast.makeText(activity, "[demo]玩家支付失败:" + result, Toast.LENGTH_SHORT).show();
		}

		public void onPayWait(PayResult result) {
			System.out.println("##>>>>>>>>>>>>>>onPayWait: " + result.toString());
		}
	}

	static class WelcomeClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		WelcomeClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
		}
	}

	static class DebugToggleClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		DebugToggleClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// Flips the flag and the SDK debug mode together, then redraws debugInfoView so it
			// shows the new SDK state.
			if (activity.debugEnabled) {
				PptvVasAgent.setDebugMode(false);
				activity.debugEnabled = false;
				Toast.makeText(activity, "Debug=false", Toast.LENGTH_SHORT).show();
			} else {
				PptvVasAgent.setDebugMode(true);
				activity.debugEnabled = true;
				Toast.makeText(activity, "Debug=true", Toast.LENGTH_SHORT).show();
			}
			activity.debugInfoView.setText(PptvVasAgent.toSdkDebugInfoString());
		}
	}

	static class LoginClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		LoginClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// The login result arrives later through loginListener, which writes into
			// loginResultView.
			PptvVasAgent.startLoginActivity(activity, activity.loginListener);
		}
	}

	static class PayClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		PayClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {

			// This is the same call as FixedAmountPayClickListener except that the amount argument
			// is the empty string; sid "327", rid and extra match the values of Debug.SID,
			// Debug.RID and Debug.EXTRA.
			PptvVasAgent.startPayActivity(activity, "327", "rid_kin_49",
					"extra_data", 1, "", "acme游戏商品", "", activity.payListener);

		}
	}

	static class FixedAmountPayClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		FixedAmountPayClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {

			// Only an exactly empty field is rejected; any other text, including spaces or "abc",
			// is trimmed and passed to startPayActivity as the amount.
			if (!activity.amountInput.getText().toString().equals("")) {
				PptvVasAgent.startPayActivity(activity, "327", "rid_kin_49",
						"extra_data", 1, activity.amountInput.getText().toString()
								.trim(), "acme游戏商品", "", activity.payListener);
			} else {
				activity.showToast("请输入正确金额");
			}
		}
	}

	static class TestLoginClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		TestLoginClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// Opens the first-login screen directly rather than through PptvVasAgent, and shows
			// the SDK notice dialog right after starting it.
			FirstLoginActivity.start(activity,
					FirstLoginActivity.ActionType.firstlogin, true);
			MyDialogNotice.showNotice(activity);
		}
	}

	static class FloatingViewClickListener implements View.OnClickListener {
		final PptvVasSDKExampleActivity activity;

		FloatingViewClickListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// Called on each tap; the window is released only in onDestroy and
			// onConfigurationChanged.
			PptvVasAgent.showFloatingView(activity);
		}
	}

	static class ExitListener implements ExitDialogListener {
		final PptvVasSDKExampleActivity activity;

		ExitListener(PptvVasSDKExampleActivity activity) {
			this.activity = activity;
		}

		public void onExit() {
			// The only place the activity finishes on exit; onContinue leaves it running.
			activity.finish();
		}

		public void onContinue() {
			Toast.makeText(activity, "continue", Toast.LENGTH_SHORT).show();
		}
	}
}
