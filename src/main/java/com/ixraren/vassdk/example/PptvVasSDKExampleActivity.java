package com.ixraren.vassdk.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.utils.PayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Demo screen that ties SDK login, payment, floating view and debug mode to buttons.
 */
public class PptvVasSDKExampleActivity extends Activity {

	private Button payFixedButton = null;
	private Button loginButton = null;
	private Button testLoginButton = null;

	private Button floatButton = null;

	TextView debugInfoView = null;

	private Button sdk2Button = null;

	EditText amountInput = null;

	TextView loginResultView = null;

	Boolean debugEnabled = true;

	private Button debugToggleButton = null;

	private Button welcomeButton = null;

	/**
	 * A non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
	 */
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
		// Read after init so it reflects the gid and debug flag just set.
		debugInfoView = new TextView(this);
		debugInfoView.setText(PptvVasAgent.toSdkDebugInfoString());

		payFixedButton = new Button(this);
		// Label depends on PayUtil.isPayDebug; the test-mode text says each payment only charges
		// 0.01.
		if (PayUtil.isPayDebug()) {
			payFixedButton.setText("转向支付页面(测试模式，每次只扣0.01元)");
		} else {
			payFixedButton.setText("转向支付页面(注意，实扣费)");
		}
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		payFixedButton
				.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		amountInput = new EditText(this);
		amountInput
				.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		amountInput.setHint("输入支付金额");
		// Default equals the smallest amount isValidAmount accepts.
		amountInput.setText("0.01");

		loginResultView = new TextView(this);
		loginResultView
				.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		loginResultView.setText("登陆结果");

		sdk2Button = new Button(this);
		if (PayUtil.isPayDebug()) {
			sdk2Button.setText("固定金额支付页面(测试模式，每次只扣0.01元)");
		} else {
			sdk2Button.setText("固定金额支付页面(注意，实扣费)");
		}
		sdk2Button.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		testLoginButton = new Button(this);
		testLoginButton.setText("测试用(登陆)");
		testLoginButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		floatButton = new Button(this);
		floatButton.setText("浮动窗口开关");
		floatButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));


		loginButton = new Button(this);
		loginButton.setText("SDK2登陆");
		loginButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));


		debugToggleButton = new Button(this);
		debugToggleButton.setText("debug开关");
		debugToggleButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		welcomeButton = new Button(this);
		welcomeButton.setText("welcomepage");
		welcomeButton.setOnClickListener(new PptvVasSDKExampleActivity$3(this));
		// Views appear top to bottom in the order they are added.
		rootView.addView(debugInfoView);
		rootView.addView(loginButton);
		rootView.addView(testLoginButton);
		rootView.addView(payFixedButton);
		rootView.addView(amountInput);
		rootView.addView(sdk2Button);
		rootView.addView(floatButton);
		rootView.addView(debugToggleButton);
		rootView.addView(loginResultView);
		scrollView.addView(rootView);

		debugToggleButton.setOnClickListener(new PptvVasSDKExampleActivity$4(this));
		loginButton.setOnClickListener(new PptvVasSDKExampleActivity$5(this));
		payFixedButton.setOnClickListener(new PptvVasSDKExampleActivity$6(this));
		sdk2Button.setOnClickListener(new PptvVasSDKExampleActivity$7(this));

		testLoginButton.setOnClickListener(new PptvVasSDKExampleActivity$8(this));

		floatButton.setOnClickListener(new PptvVasSDKExampleActivity$9(this));

		// The scroll view fills the whole window.
		addContentView(scrollView, new LinearLayout.LayoutParams(-1, -1));

		scrollView.setBackgroundColor(getResources().getColor(
				RUtil.getId("color", "pptvvas4_black")));
	}

	/**
	 * Field initializers, so both listeners exist before any button can use them.
	 */
	LoginListener loginListener = new PptvVasSDKExampleActivity$1(this);

	PayListener payListener = new PptvVasSDKExampleActivity$2(this);

	/**
	 * The back key opens the SDK exit dialog and is consumed, so onBackPressed does not open a second one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PptvVasAgent.onExit(this, new PptvVasSDKExampleActivity$10(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		PptvVasAgent.onExit(this, new PptvVasSDKExampleActivity$11(this));
	}

	/**
	 * The floating window is released before the activity is torn down.
	 */
	protected void onDestroy() {
		PptvVasAgent.releseFloatViewWindow();
		super.onDestroy();
	}

	/**
	 * Also released whenever this activity handles a configuration change itself.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PptvVasAgent.releseFloatViewWindow();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Needs a value of at least 0.01 and the pattern: "12", "3.50" and "0.01" pass; "01", "1e3"
	 * and "0.001" fail; null or unparseable input returns false.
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
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, msg, 0).show();
	}
}
