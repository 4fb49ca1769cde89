package com.ixraren.vassdk.ui.activity.pay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.model.PayChannelBean;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.VipLevelImgUtil;

import java.util.ArrayList;

/**
 * 固定金额支付入口界面
 */
public class PayFixedAmountChannelsActivity extends BaseActivity2 {
    /**
     * Tag shared by this screen and its channel-loading task; the task repeats the same literal.
     */
    private static final String LOG_TAG = "pptv-vas-sdk-PayChannelEnterActivity";
    public static final String PAY_TYPE_NAME_KEY = "pay_type_name";
    public final static int REQUEST_CODE = 1003;
    public final static int RESULT_CODE = 1231;
    MyHorizontalScrollView horizontalScrollView = null;
    private PPTVDTextView titleText = null;
    private BackRelativeLayout backLayout = null;
    private LinearLayout payProcessTipLayout;
    private PPTVDTextView payProcessTip;
    String payAmount;
    ArrayList<PayChannelBean> payChannels = null;
    PayFixedAmountChannelsActivity$HorizontalAdapter adapter = null;
    private String userName;
    /**
     * -1 matches no channel type, so no row starts highlighted until a type arrives in the intent.
     */
    int selectedPayType = -1;
    /**
     * When true, the channel list keeps only channels whose getIsCanUseCash() is 1.
     */
    boolean isCash = false;
    /**
     * Changes the header title and hides channel type 99 from the list.
     */
    boolean fromGCoin = false;
    private GifView loadingView;

    /**
     * Switches between VISIBLE and GONE; the loading task turns it on before fetching and off when
     * done.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas4_pay_channel_layout"));
        initView();
        UmengUtil.onEvent(UmengUtil.event_type.event_payway);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the intent extras, builds the header and amount title, then starts loading the channel
     * list.
     */
    private void initView() {
        fromGCoin = getIntent().getBooleanExtra("fromGCoin", false);
        userName = AccountUtils.getPptvUsrName();
        loadingView = new GifView(getApplicationContext());
        loadingView.setGifImage(RUtil.getId("drawable", "pptvvas_loading"));
        horizontalScrollView = (MyHorizontalScrollView) findViewById(RUtil.getId("pay_horizontalscrollview"));
        titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));
        backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_rela"));
        payProcessTipLayout = (LinearLayout) findViewById(RUtil.getId("pptvvas5_payprocess_tip_lin"));
        payProcessTip = (PPTVDTextView) findViewById(RUtil.getId("pptvvas5_payprocess_tip"));

        if (fromGCoin) {
            backLayout.setTopTitleText("G币充值");
        } else {
            backLayout.setTopTitleText("游戏充值");
        }

        backLayout.setLeftImageAndText(AccountUtils.getShowname(), VipLevelImgUtil.getVipLevelIconName());
        backLayout.setPayBack(this);
        backLayout.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
        // When isLand() holds, the tip goes into the header's center text and its own row is
        // hidden; otherwise the reverse.
        if (isLand()) {
            backLayout.getBCenterTv().setVisibility(View.VISIBLE);
            payProcessTipLayout.setVisibility(View.GONE);
            backLayout.getBCenterTv().setText(getPayProcessTextTip());
        } else {
            backLayout.getBCenterTv().setVisibility(View.GONE);
            payProcessTipLayout.setVisibility(View.VISIBLE);
            payProcessTip.setText(getPayProcessTextTip());
        }

        // A failure here is only logged, and the fields keep their defaults: null amount, type -1
        // and isCash false.
        try {
            payAmount = getIntent().getStringExtra("PAY_AMOUNT");
            // This key is the same string as PAY_TYPE_NAME_KEY, which the item click writes back.
            selectedPayType = getIntent().getIntExtra("pay_type_name", -1);
            isCash = getIntent().getBooleanExtra("isCash", false);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);

        }
        SpannableStringBuilder spStr = new SpannableStringBuilder(
                StringUtil.toDBC("您还需要支付：" + payAmount + "元 请选择支付方式"));
        // The prefix "您还需要支付：" is 7 characters, so the amount starts at index 7. For "30" the span
        // covers 7..9. A missing amount prints "null" in both places, so the span still lines up.
        spStr.setSpan(new AbsoluteSizeSpan((int) (40 * new SizeUtil(this).scale)), 7, 7 + String.valueOf(payAmount).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 7, 7 + String.valueOf(payAmount).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(spStr);

        // Runs after the fields above are set, because the task reads payAmount, isCash and
        // fromGCoin.
        new PayFixedAmountChannelsActivity$GetPayItem(this).execute();
    }

    /**
     * The first 5 characters of the resource text are white and the rest gray, so the text must be
     * at least 5 characters long or setSpan throws.
     */
    private SpannableStringBuilder getPayProcessTextTip() {
        String text = getResources().getString(RUtil.getStringId("pptvvas5_payprocess_tip_landscape"));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //第一行
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(151, 151, 151));
        builder.setSpan(greenSpan, 5, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
}
