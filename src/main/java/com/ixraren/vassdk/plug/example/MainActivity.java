/*
 * Demo activity that builds its screen in code, initializes the PptvVasPlugAgent singleton and
 * wires buttons to its login, pay, floating-window and debug calls. Results appear in a text view,
 * toasts and logs. onCreate must build the layout before initAgent, because initAgent writes to
 * resultTextView and attaches listeners to the buttons. The floatWindowStarted flag is shared by
 * the toggle button and the lifecycle methods, so the window follows the activity's visibility.
 * Back presses go through the agent's exit prompt rather than closing the activity directly.
 */
package com.ixraren.vassdk.plug.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.vassdk.aservice.login.ALoginResult;
import com.ixraren.vassdk.aservice.pay.APayResult;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.agent.Listener.ExitDialogListener;
import com.ixraren.vassdk.plug.agent.Listener.LoginListener;
import com.ixraren.vassdk.plug.agent.Listener.PayListener;
import com.ixraren.vassdk.plug.agent.PptvVasPlugAgent;
import com.ixraren.vassdk.plug.agent.utils.CfgUtil;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.TipUtil;

import java.util.Date;

/**
 * 
 * 调试示例代码
 *
 */
public class MainActivity extends Activity {

    /**
     * These widget fields stay null until buildLayout creates them.
     */
    private Button loginButton = null;
    private Button nonFixedPayButton = null;
    private TextView gameTextView = null;
    private Button fixedPayButton = null;
    private Button debugToggleButton = null;
    private Button floatWindowToggleButton = null;
    EditText amountInput = null;
    TextView resultTextView = null;
    
    
    /**
     * Holds the value passed to setDebugMode on the next click of the debug button; it flips after
     * each call.
     */
    boolean debugEnabled = true;
    /**
     * True once the user has turned the floating window on; onResume, onPause and onDestroy read
     * it.
     */
    boolean floatWindowStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after buildLayout, since initAgent dereferences the views created there.
        buildLayout();
        
        initAgent();
    }

    /**
     * 游戏布局：游戏主入口显示游戏项目（登录、支付）
     */
    private void buildLayout() {
        // 创建一个vertical的布局
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        // 创建滚动条视图，创建父对象为当前的游戏activity
        ScrollView sc = new ScrollView(this);
        // The scroll view fills the screen so the button column can scroll when it is taller than
        // the display.
        sc.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 创建按钮、文本框对象，做登录、非定额支付、金额输入框、定额支付、浮窗开关、debug开关、结果显示
        this.gameTextView = new TextView(this);
        this.loginButton = new Button(this);
        this.nonFixedPayButton = new Button(this);
        this.amountInput = new EditText(this);
        this.fixedPayButton = new Button(this);
        this.floatWindowToggleButton = new Button(this);
        this.debugToggleButton = new Button(this);
        this.resultTextView = new TextView(this);

        // ---------------------------
        // 登录按钮
        // ---------------------------
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every child: full width, height fitted to
        // content.
        gameTextView.setLayoutParams(layoutParams);
        gameTextView.setText("游戏端");

        loginButton.setLayoutParams(layoutParams);
        loginButton.setText("登陆");

        // ---------------------------
        // 非定额支付按钮
        // ---------------------------
        nonFixedPayButton.setLayoutParams(layoutParams);
        nonFixedPayButton.setText("非定额支付");
        
        // ---------------------------
        // 支付金额输入框
        // ---------------------------
        amountInput.setLayoutParams(layoutParams);
        amountInput.setHint("输入支付金额");
        // Prefilled with 0.01 so the fixed-amount button sends an amount without any typing.
        amountInput.setText("0.01");
        
        //  结果显示
        //---------------------------
        resultTextView.setLayoutParams(layoutParams);
        resultTextView.setText("登陆结果");

        fixedPayButton.setLayoutParams(layoutParams);
        fixedPayButton.setText("定额支付");
        floatWindowToggleButton.setLayoutParams(layoutParams);
        floatWindowToggleButton.setText("浮动窗口开关");

        debugToggleButton.setLayoutParams(layoutParams);
        debugToggleButton.setText("debug开关");

        // 将各控件添加到LinearLayout
        ly.addView(gameTextView);
        // The order of addView calls sets the top-to-bottom order of the controls.
        ly.addView(loginButton);
        ly.addView(nonFixedPayButton);
        ly.addView(amountInput);
        ly.addView(fixedPayButton);
        ly.addView(floatWindowToggleButton);
        ly.addView(debugToggleButton);
        ly.addView(resultTextView);
        // LinearLayout设置给ScrollView
        sc.addView(ly);
        // 把ScrollView设置给当前游戏的activity
        this.addContentView(sc, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    
    /**
     * Initializes the agent with "wscz_m", two empty strings and -1, then shows cid, ccid and
     * Cfg.isDebug as they stand right after init.
     */
    private void initAgent() {
        // 初始化插件
        PptvVasPlugAgent.getInstance().init(this, "wscz_m", "", "", -1);

        resultTextView.setText("cid=" + CfgUtil.getCid() + " ccid=" + CfgUtil.getCCid()
                + " isDebug=" + Cfg.isDebug);

            // 登录
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous result so a new login's output is not mixed with old
                    // text.
                    resultTextView.setText("");
                    PptvVasPlugAgent.getInstance().startLogin(MainActivity.this, loginListener);
                }
            });

            // 非定额支付
            nonFixedPayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-fixed payment sends an empty amount string; it differs from the fixed
                    // button only in that argument.
                    PptvVasPlugAgent.getInstance().startPay(MainActivity.this, "327", "rid_ppvas",
                            "extra_data", 1, "", "demo游戏商品", payListener);
                }
            });

            fixedPayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs on the untrimmed text, so input of only spaces passes and is
                    // sent after trim as "", the same as the else branch.
                    if (!amountInput.getText().toString().equals("")) {
                        PptvVasPlugAgent.getInstance().startPay(MainActivity.this, "327", "rid_ppvas",
                                "extra_data", 1, amountInput.getText().toString().trim(), "demo游戏商品",
                                payListener);
                    } else {
                        PptvVasPlugAgent.getInstance().startPay(MainActivity.this, "327", "rid_ppvas",
                                "extra_data", 1, "", "demo游戏商品", payListener);
                    }
                }
            });

            floatWindowToggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floatWindowStarted) {
                        PptvVasPlugAgent.getInstance().stopFwindow(MainActivity.this);
                    } else {
                        PptvVasPlugAgent.getInstance().startFwindow(MainActivity.this);
                    }
                    // Flipped after the call so the flag records the state just requested;
                    // onResume and onPause rely on it.
                    floatWindowStarted = !floatWindowStarted;
                }
            });

            debugToggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the agent's show name before switching debug mode.
                    TipUtil.log(PptvVasPlugAgent.getInstance().getShowName());
                    Logs.debug("bDebug=" + debugEnabled);
                    // Trace: the first click passes true and stores false, the second passes false
                    // and stores true, so clicks alternate starting with debug on.
                    if (debugEnabled) {
                        PptvVasPlugAgent.getInstance().setDebugMode(MainActivity.this, debugEnabled);
                        debugEnabled = false;
                    } else {
                        PptvVasPlugAgent.getInstance().setDebugMode(MainActivity.this, debugEnabled);
                        debugEnabled = true;
                    }
                }
            });
        }

    /**
     * 登录结果监听
     */
    LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(ALoginResult loginResult) {
            Date d = new Date(System.currentTimeMillis());
            // Shows the local time of success followed by the login result as JSON.
            resultTextView.setText(d+ "\n" + loginResult.toJsonString());
            // After a successful login, reports enter-game and then create-role statistics to the
            // agent.
            PptvVasPlugAgent.getInstance().statisticEnterGame(MainActivity.this); // 统计进入游戏
            PptvVasPlugAgent.getInstance().statisticCreateRole(MainActivity.this);
            TipUtil.showToast(MainActivity.this, "onLoginSuccess");
        }
        @Override
        public void onLoginCancel() {
            TipUtil.log("onLoginCancel");
            TipUtil.showToast(MainActivity.this, "onLoginCancel");
        }
    };

    /**
     * 支付结果监听
     */
    PayListener payListener = new PayListener() {

        /**
         * 支付结束
         */
        @Override
        public void onPayFinish() {

            // Finish is reported with a console line and a short toast.
            System.out.println("##>>>>>>>>>>>>>>onPayFinish");

            Toast.makeText(MainActivity.this, "[demo]玩家支付结束", Toast.LENGTH_SHORT).show();

        }

        /**
         * 支付成功
         */
        @Override
        public void onPaySuccess(APayResult payResult) {
            System.out.println("##>>>>>>>>>>>>>>onPaySuccess: " + payResult.toString());
            Toast.makeText(MainActivity.this, "[demo]玩家支付成功:" + payResult.toString(),
                    Toast.LENGTH_SHORT).show();

        }

        /**
         * 支付失败
         */
        @Override
        public void onPayFail(APayResult payResult) {

            // The result is concatenated directly, so a null result prints as "null" in the toast.
            Toast.makeText(MainActivity.this, "[demo]玩家支付失败:" + payResult, Toast.LENGTH_SHORT).show();
        }

        /**
         * 支付处理中
         */
        @Override
        public void onPayWait(APayResult payResult) {

            // A pending payment is only logged; the screen does not change.
            System.out.println("##>>>>>>>>>>>>>>onPayWait: " + payResult.toString());

        }
    };

   
    @Override
    protected void onResume() {
        // 界面恢复，重新显示浮动窗口
        if (this.floatWindowStarted) {
            // Reopens the window on return only if the user had turned it on before the pause.
            PptvVasPlugAgent.getInstance().startFwindow(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 界面暂停，关闭浮动窗口
        if (this.floatWindowStarted) {
            // The window is closed while hidden, but the flag is left as it is so onResume can
            // restore it.
            PptvVasPlugAgent.getInstance().stopFwindow(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 游戏关闭
        if (this.floatWindowStarted) {
            // Closes the window on teardown only when it was started.
            PptvVasPlugAgent.getInstance().stopFwindow(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity here; the agent shows an exit prompt and
        // reports the choice through the listener.
        PptvVasPlugAgent.getInstance().onExit(this, new ExitDialogListener() {
            @Override
            public void onExit() {
                TipUtil.log("onExit");
                // Stops the floating window without checking the flag before the activity
                // finishes.
                PptvVasPlugAgent.getInstance().stopFwindow(MainActivity.this);
                MainActivity.this.finish();
            }

            @Override
            public void onContinue() {
                // Choosing to continue only logs; the activity stays open.
                TipUtil.log("onContinue");
            }
        });
    }
}
