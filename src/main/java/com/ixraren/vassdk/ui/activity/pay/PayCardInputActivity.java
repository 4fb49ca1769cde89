/*
 * A base screen for paying with a prepaid card: it reads the order details from the intent, shows
 * the chosen card value and the amount after any discount, and collects a card number and
 * password. The recharge button calls onRechargeClick, which is empty here and can be overridden
 * to carry out the payment using validateInput, getCardType and the fields that initViews fills.
 * validateInput copies the entered text into cardNumber and password, so it must run before those
 * fields are read.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;

public class PayCardInputActivity extends BaseActivity2 {

    public static final String TAG = "pptv-vas-sdk-PayCardInputActivity";
    public static final int DEFAULT_TYPE = 0;
    protected MyEdittext cardNumberInput = null;
    protected MyEdittext passwordInput = null;

    public PPTVDTextView titleText = null;
    public PPTVDButton rechargeButton = null;
    public BackRelativeLayout backLayout = null;
    public String sid;
    public String rid;
    public String extra;
    public int payId;
    public String gid;
    public String orderId;
    public String couponNo;
    public String discount;
    public String money = "10";
    public int channel = -1;
    public String userName;
    public int cardAmount = 10;
    public int cardType;
    public String cardNumber;
    public String password;
    public int queryCount = 0;

    public final int MAX_LENGTH = 10;

    public String sftOrderId;

    public String appKey = "YOUR_APP_KEY";

    private void initViews() {
        userName = AccountUtils.getUserName();
        Intent intent = getIntent();
        // This replaces the default of "10"; if the extra is missing, money becomes null.
        money = intent.getStringExtra("pay_money");
        sid = intent.getStringExtra("PAY_SID");
        rid = intent.getStringExtra("PAY_RID");
        extra = intent.getStringExtra("PAY_EXTRA");
        // Defaults apply when extras are absent: pay id 1, channel -1 and card amount 10.
        payId = intent.getIntExtra("PAY_PID", 1);
        channel = intent.getIntExtra("PAY_CHANNEL_NAME", -1);
        cardAmount = intent.getIntExtra("card_amount", 10);
        couponNo = intent.getStringExtra("PAY_COUPON");
        discount = intent.getStringExtra("PAY_DISCOUNT");
        gid = intent.getStringExtra("PAY_GID");
        orderId = intent.getStringExtra("PAY_ORDERID");
        cardNumberInput = (MyEdittext) this.findViewById(RUtil.getId("pptvvas_card_number"));
        passwordInput = (MyEdittext) this.findViewById(RUtil.getId("pptvvas_card_password"));
        cardNumberInput.getEdit().setHint(RUtil.getString(this, "pptvvas_cardnumber_hint"));
        cardNumberInput.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordInput.getEdit().setHint(RUtil.getString(this, "pptvvas_viewpager_putin_password"));
        // The password field masks its characters, while the card number field accepts only
        // digits.
        passwordInput.getEdit().setTransformationMethod(new PasswordTransformationMethod());

        titleText = (PPTVDTextView) this.findViewById(RUtil.getId("pay_title_tx"));

        rechargeButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_recharge_btn"));
        cardNumberInput.setButtonStyles(false, "pptvvas4_card_icon", "pptvvas4_close", null);
        passwordInput.setButtonStyles(false, "pptvvas4_password", null, null);

        rechargeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	onRechargeClick();
            }
        });

        backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
        backLayout.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
        backLayout.setPayBack(this);
        backLayout.getBCenterTv().setVisibility(View.VISIBLE);

        String leftText1 = "";
        String leftText2 = "";
        String leftText3 = "";
        String money2 = "";
        // The discount is subtracted only when both strings are present, and the result is a
        // double turned into text, so money "30" with discount "5" shows as "25.0".
        if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(money)) {
            double payMoney = Double.parseDouble(money);
            int disCountMoney = Integer.parseInt(discount);
            money2 = (payMoney - disCountMoney) + "";
        } else {
            money2 = money;
        }
        // Only channels 9 and 8 set the header label, the amount line and an analytics event; any
        // other channel leaves both header texts empty.
        if (channel == 9) {
            leftText1 = "盛付通";
            leftText2 = "充值金额：" + money2 + "元";
            UmengUtil.onEvent(event_type.event_Sftpayamount);
        } else if (channel == 8) {
            leftText1 = "神州付 ";
            leftText2 = "充值金额：" + money2 + "元";
            UmengUtil.onEvent(event_type.event_Szfpayamount);
        }
        backLayout.setLeftTexts(leftText1, leftText2);
        // The amount follows an eight-character prefix, so the size (40 scaled pixels) and orange
        // colour spans run from index 8 over the digits of cardAmount; for 50 they cover indices 8
        // to 10.
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC("您已经选择了面值" + cardAmount + "元充值卡"));
        builder.setSpan(new AbsoluteSizeSpan((int) (40 * new SizeUtil(this).scale)), 8, 8 + String.valueOf(cardAmount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 8, 8 + String.valueOf(cardAmount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(builder);
    }

    /**
     * Empty hook run by the recharge button; an overriding class supplies the action.
     */
    public void onRechargeClick() {
    }

    /**
     * The card type follows from the length of the entered card number.
     */
    protected int getCardType() {
        // Maps the trimmed number length to a type: 15 gives 2, 17 gives 1, 19 gives 3, and any
        // other length, including empty input, gives -1.
        int type = -1;

        switch (cardNumberInput.getEdit().getText().toString().trim().length()) {
        case 15:
            type = 2;
            break;
        case 17:
            type = 1;
            break;
        case 19:
            type = 3;
            break;
        }
        return type;
    }

    /**
     * Fills the hint resource with the amount and currency name, then colours and sizes the amount
     * on the assumption that it starts at index 4 of the result. The size is 13
     * density-independent pixels because of the true flag. For an amount of 100 the spans cover
     * indices 4 to 7.
     */
    public SpannableStringBuilder formatRechargeHint(long chargedAmount) {
        String string = RUtil.getString(this, "pptvvas_alipay_recharge", new Object[] { chargedAmount,
                CfgUtil.getCurrencyName() });
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 159, 0)), 4, 4
                + String.valueOf(chargedAmount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(13, true), 4,
                4 + String.valueOf(chargedAmount).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Checks login, then card number, then password, showing a toast and returning false at the
     * first failure. The fields are updated even when a check fails, and the card number is not
     * trimmed here, unlike in getCardType.
     */
    protected boolean validateInput() {
        cardNumber = cardNumberInput.getEdit().getText().toString();
        password = passwordInput.getEdit().getText().toString();

        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(PayCardInputActivity.this, getString(RUtil.getId("string", "pptvvas_login_warning")));
            return false;
        }

        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtil.showToast(PayCardInputActivity.this, getString(RUtil.getId("string", "pptvvas_card_no_warning")));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(PayCardInputActivity.this, getString(RUtil.getId("string", "pptvvas_password_warning")));
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas4_card_input_layout"));
        initViews();
    }

}
