/*
 * Shows a payment web page in a WebView for one of two flows, TYPE_MO9 or TYPE_CFT, chosen by the
 * "type" extra. start stores the calling BasePayActivity in the static payActivity field and
 * passes the URL, amount and order id as extras, which initViews reads before loading the page.
 * The on-screen back button starts the flow's follow-up thread (Mo9NewThread or CFTSelectThread)
 * with payActivity, the order id and the amount, then opens the abandon-payment dialog. The flow
 * type also picks the title and the analytics event sent in onCreate.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.async.CFTSelectThread;
import com.ixraren.vassdk.async.Mo9NewThread;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.utils.ViewUtil;

public class PayMo9DetailActivity extends BaseActivity2 {
    private TextView titleView = null;
    private WebView webView = null;
    private WebSettings webSettings = null;
    private String url = "";
    /**
     * Replaced by the "amount" extra in initViews and passed on as text to the follow-up threads.
     */
    String amount = "0.0f";
    String orderId = "";
    /**
     * Stays 0 when the "type" extra is missing; then no event is sent, the CFT title is shown and
     * the back button does nothing.
     */
    int payType = 0;
    ProgressBar progressBar = null;

    /**
     * Static, so it is shared by every instance and keeps the latest caller given to start or
     * setPma; the back button does nothing while it is null.
     */
    static BasePayActivity payActivity = null;

    public static final int TYPE_MO9 = 1;
    public static final int TYPE_CFT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas_pay_mo9_detail"));
        initViews();

        if (payType == TYPE_MO9) {
            UmengUtil.onEvent(event_type.event_Mo9payamount);
        } else if (payType == TYPE_CFT) {
            UmengUtil.onEvent(event_type.event_Cftpayamount);
        }
    }

    public void setPma(BasePayActivity ptma) {
        PayMo9DetailActivity.payActivity = ptma;
    }

    /**
     * Sets payActivity before launching so the new screen can reach the caller; the caller is also
     * the Context used to start it.
     */
    public static void start(BasePayActivity ptma, String url,
                             String payAmount, String orderId, int type) {
        PayMo9DetailActivity.payActivity = ptma;
        Intent intent = new Intent();
        intent.setClass(ptma, PayMo9DetailActivity.class);
        intent.putExtra("amount", payAmount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        intent.putExtra("mo9_url", url);
        ptma.startActivity(intent);
    }

    private void initViews() {

        amount = getIntent().getStringExtra("amount");
        orderId = getIntent().getStringExtra("orderId");
        payType = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("mo9_url");
        this.webView = (WebView) this
                .findViewById(RUtil.getId("id", "mo9_webview"));
        progressBar = (ProgressBar) this.findViewById(RUtil.getId("id",
                "pptvvas_pbar"));
        titleView = (TextView) this.findViewById(RUtil.getId("id", "web_title"));
		// Any type other than TYPE_MO9, including the missing-extra value 0, gets the CFT title.
		if (payType == TYPE_MO9) {
		    titleView.setText(RUtil.getString(this, "pptvvas_mo9_pay_title"));
        } else {
            titleView.setText(RUtil.getString(this, "pptvvas_pay_cft_title"));
        }

        findViewById(RUtil.getId("id", "pptvvas_back_btn")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (payActivity != null) {
                    if (payType == TYPE_MO9) {
                        new Mo9NewThread().start(payActivity, orderId, amount);
                        ViewUtil.showAbandonPaymentDialog(PayMo9DetailActivity.this);
                    } else if (payType == TYPE_CFT) {
                        new CFTSelectThread().start(payActivity, orderId, amount);
                        ViewUtil.showAbandonPaymentDialog(PayMo9DetailActivity.this);
                    }
                }
            }
        });

        // Loads each link inside this WebView and returns true, so navigation stays on this screen
        // and does not open another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The progress bar is hidden once loading reaches 100 and is never shown again for later
        // pages.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // JavaScript is turned on for the loaded payment page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Clearing the cache, disk files included, before loading makes the page come fresh from
        // the network.
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation in the MO9 flow, and the screen stays until the choice; it
        // closes the CFT flow at once.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (payType == TYPE_MO9) {
                ViewUtil.showAbandonPaymentDialog(this);
                return true;
            } else if (payType == TYPE_CFT) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
