/*
 * Lets the user pick a card denomination for channel 9 or 8 before going on to that channel's card
 * screen. start packs the order fields into intent extras, and initViews reads them back. It
 * subtracts any discount from the money, recommends the smallest denomination that covers the
 * result, and enlarges that figure in the title. selectedIndex and selectedAmount hold the pick,
 * and HorizontalAdapter reads them directly, so each tap updates both and installs a fresh
 * adapter. The next button passes the chosen amount and the order fields to SftPayActivity or
 * SzfPayActivity and reports a statistic.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.PayResultDialog;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.ViewUtil;

public class PayNormalChoseAmountActivity extends BaseActivity2 {
    private String amountSummary;
    /**
     * Card value handed on by the next button; it is set to the recommended amount in initViews
     * and replaced on each tap.
     */
    int selectedAmount = 10;
    private PayResultDialog resultDialog;
    String sid;
    String rid;
    String extra;
    int payId;
    String gid;
    String couponNo;
    String discount;
    String money = "10";
    int channel = -1;
    /**
     * Index into amounts of the highlighted tile, read by HorizontalAdapter; it stays 0 when no
     * denomination covers the amount.
     */
    int selectedIndex = 0;
    private String appKey = "YOUR_APP_KEY";
    private int flag = 0;
    private final int DEFAULT_AMOUNT = 10;
    /**
     * Keeps 10 when no denomination covers the amount, e.g. an amount of 600 leaves 10 with
     * selectedIndex 0, which point at the same first tile.
     */
    private int recommendedAmount = DEFAULT_AMOUNT;
    private String payType;

    MyHorizontalScrollView amountScroll = null;
    private PPTVDTextView titleText = null;
    HorizontalAdapter amountAdapter = null;
    /**
     * Ascending order is required: selectRecommendedAmount stops at the first entry that is large
     * enough.
     */
    int[] amounts = new int[] { 10, 20, 30, 50, 100, 200, 300, 500 };
    private BackRelativeLayout backLayout = null;
    private PPTVDButton nextButton = null;
    String orderId;

    /**
     * The int name argument is stored under PAY_CHANNEL_NAME and read back as channel, which
     * decides the route taken by the next button.
     */
    public static void start(Context context, String money, String sid, String rid, String extra, int id, int name,
            String couponNo, String discount, String gid, String orderId) {

        Intent it = new Intent(context, PayNormalChoseAmountActivity.class);
        it.putExtra("pay_money", money);
        it.putExtra("PAY_SID", sid);
        it.putExtra("PAY_RID", rid);
        it.putExtra("PAY_EXTRA", extra);
        it.putExtra("PAY_PID", id);
        it.putExtra("PAY_CHANNEL_NAME", name);
        it.putExtra("PAY_COUPON", couponNo);
        it.putExtra("PAY_DISCOUNT", discount);
        it.putExtra("PAY_GID", gid);
        it.putExtra("PAY_ORDERID", orderId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas4_amount_layout"));
        initViews();
    }

    private void initViews() {

        Intent it = getIntent();
        money = it.getStringExtra("pay_money");
        sid = it.getStringExtra("PAY_SID");
        rid = it.getStringExtra("PAY_RID");
        extra = it.getStringExtra("PAY_EXTRA");
        payId = it.getIntExtra("PAY_PID", 1);
        channel = it.getIntExtra("PAY_CHANNEL_NAME", -1);
        couponNo = it.getStringExtra("PAY_COUPON");
        discount = it.getStringExtra("PAY_DISCOUNT");
        gid = it.getStringExtra("PAY_GID");
        orderId = it.getStringExtra("PAY_ORDERID");

        amountScroll = (MyHorizontalScrollView) findViewById(RUtil.getId("pay_horizontalscrollview"));
        backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
        nextButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_next_step_btn"));
        titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));

        backLayout.setPayBack(this);
        backLayout.showBackButtonWithListener(this,
                getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewUtil.showAbandonPaymentDialog(PayNormalChoseAmountActivity.this);
                    }
                });

        String rate = "";
        String amount = "";
        String disText = "";
        String amo;

        // The discount is subtracted only when both values are present, with money parsed as a
        // double and discount as an int: money 30 and discount 5 give amo "25.0". A discount that
        // is not an integer string makes Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(discount) || TextUtils.isEmpty(money)) {
            amo = money;
        } else {
            amo = money + "";
            double doubleAmo = (Double.parseDouble(amo) - Integer.parseInt(discount));
            amo = doubleAmo + "";
        }

        // Only channels 9 and 8 fill the left-hand texts and log an event; any other channel
        // leaves them empty.
        if (channel == 9) {
            rate = "盛付通 ";
            amount = "充值金额：" + amo + "元";
            UmengUtil.onEvent(event_type.event_Sftpayamount);
        } else if (channel == 8) {
            rate = "神州付";
            amount = "充值金额：" + amo + "元";
            UmengUtil.onEvent(event_type.event_Szfpayamount);
        }

        backLayout.setLeftTexts(rate, amount);

        // Must run before the title is built, because it sets recommendedAmount and selectedIndex:
        // with amo "25.0" it stops at 30, index 2.
        selectRecommendedAmount(amo);
        SpannableStringBuilder builder = new SpannableStringBuilder("我们推荐您选择最合适的面值" + recommendedAmount + "元 ");
        // 13 is the length of the fixed prefix before the figure, so both spans cover just its
        // digits, e.g. characters 13 to 15 for 30.
        int position = 13;
        builder.setSpan(
                new android.text.style.AbsoluteSizeSpan(
                        (int) (40 * new SizeUtil(PayNormalChoseAmountActivity.this).scale)), position, position
                        + String.valueOf(recommendedAmount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), position, position
                + String.valueOf(recommendedAmount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(builder);

        selectedAmount = recommendedAmount;
        amountAdapter = new HorizontalAdapter(PayNormalChoseAmountActivity.this);
        amountScroll.setAdapter(amountAdapter);
        amountScroll.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position becomes the selection, and a new adapter is installed so the
                // tiles are rebuilt with the new highlight.
                selectedAmount = amounts[position];
                selectedIndex = position;
                amountAdapter = new HorizontalAdapter(PayNormalChoseAmountActivity.this);
                amountScroll.setAdapter(amountAdapter);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The undiscounted money goes on together with discount, and selectedAmount is the
                // card value; for other channels no screen starts, but the statistic below is
                // still reported.
                if (channel == 9) {
                    SftPayActivity.start(PayNormalChoseAmountActivity.this, money, sid, rid, extra, payId,
                            selectedAmount, channel, couponNo, discount, gid, orderId);
                } else if (channel == 8) {
                    SzfPayActivity.start(PayNormalChoseAmountActivity.this, money, sid, rid, extra, payId,
                            selectedAmount, channel, couponNo, discount, gid, orderId);
                }

                CurrentStatisticAsyn.reportStatistic(PayNormalChoseAmountActivity.this, 137, "pay_amount", "pay_card",
                        null);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the same abandon dialog as the
        // on-screen back button.
        ViewUtil.showAbandonPaymentDialog(this);
    }

    // Picks the smallest denomination that covers the given amount.
    public void selectRecommendedAmount(String money) {
        // Scans the sorted amounts and parses money again on each pass. If no entry covers it,
        // recommendedAmount and selectedIndex keep their earlier values.
        int i = 0;
        for (; i < amounts.length; i++) {
            if (amounts[i] >= Float.parseFloat(money)) {
                recommendedAmount = amounts[i];
                selectedIndex = i;
                break;
            }
        }
    }

}
