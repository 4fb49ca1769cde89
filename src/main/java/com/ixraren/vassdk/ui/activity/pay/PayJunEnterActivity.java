/*
 * Collects a prepaid card number and password and starts a card payment for an amount passed in by
 * the caller. start packs the order fields into an Intent, and onCreate runs initViews, which
 * reads them back through loadIntentData, fills the amount label and builds the face-value list
 * for the drop-down popup. Confirm runs submitCard, which checks the input and hands the joined
 * card data to JWKPayAsync. Results are shown through showSuccess, showFailure or showPending,
 * which all build a PayResult and open a PayResultDialog; onDestroy dismisses the dialog. Amounts
 * above 1000 are never sent and show the pending result instead.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.JWKPayAsync;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.widget.PayResultDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.ixraren.vassdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PayJunEnterActivity extends BaseActivity {
    /**
     * Amount text from the "pay_money" extra; it labels the screen and goes to the payment task
     * unchanged, while payAmount holds its parsed value.
     */
    private String payMoney = "";
    private String cardInfo = "";

    private String goodsId = "";
    private String serverId = "";
    private String userName = "";
    private String extra = "";
    private String roleId = "";
    private String videoId = "";
    private String channelId = "";
    private String contentId = "";
    private String ccId = "";
    private String productId = "";
    TextView amountView = null;
    LinearLayout spinnerLayout;
    private TextView amountText = null;
    private EditText cardEdit = null;
    private EditText passwordEdit = null;
    private Button confirmButton = null;
    private Button backButton = null;
    ImageView arrowView;

    /**
     * Face values no smaller than payAmount, as strings; filled once by buildAmountOptions and
     * read by the label, the item click handler and AmountAdapter, all through selectedIndex.
     */
    final List<String> amounts = new ArrayList<String>();

    private float payAmount = 0f;

    PopupWindow amountPopup;
    private ListView amountListView;

    /**
     * Position in amounts of the chosen face value; it starts at the first option, is changed by a
     * list item click and is read by AmountAdapter.getView to check and colour that row.
     */
    int selectedIndex = 0;
    AmountAdapter amountAdapter = null;

    /**
     * Candidates in ascending order; buildAmountOptions keeps those at or above payAmount, so 1000
     * is the largest value that can be offered.
     */
    private int[] amountOptions = {30, 50, 100, 200, 500, 1000};

    private static final String cardNumberEmptyMsg = "请输入充值卡号";
    private static final String passwordEmptyMsg = "请输入充值卡密码";
    private static final String networkErrorMsg = "请检查您的网络~";

    private static final String payTitle = "骏网卡支付";

    private GifView loadingView;

    private PayResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas_pay_junnet_choice"));
        initViews();
        UmengUtil.onEvent(event_type.event_JWKpayamount);
    }

    /**
     * Stores each order field under a short extra key that loadIntentData reads back under the
     * same key; the user name is not passed but taken from AccountUtils. The payment string must
     * parse as a float.
     */
    public static void start(Context context, String payment, String gid,
                             String vid, String cid, String ccid, String chid,
                             String sid, String roid, String extraInfo,
                             String pid) {
        Intent intent = new Intent();
        intent.putExtra("pay_money", payment);
        intent.putExtra("gid", gid);
        intent.putExtra("sid", sid);
        intent.putExtra("extra", extraInfo);
        intent.putExtra("roid", roid);
        intent.putExtra("vid", vid);
        intent.putExtra("chid", chid);
        intent.putExtra("cid", cid);
        intent.putExtra("ccid", ccid);
        intent.putExtra("pid", pid);
        intent.setClass(context, PayJunEnterActivity.class);
        context.startActivity(intent);
    }

    private void loadIntentData() {
        payMoney = getIntent().getStringExtra("pay_money");
        // Float.valueOf throws NumberFormatException for text that is not a number and
        // NullPointerException when the extra is absent, so the screen cannot open without a
        // numeric "pay_money".
        payAmount = Float.valueOf(payMoney);
        goodsId = getIntent().getStringExtra("gid");
        serverId = getIntent().getStringExtra("sid");
        userName = AccountUtils.getUserName();
        extra = getIntent().getStringExtra("extra");
        roleId = getIntent().getStringExtra("roid");
        videoId = getIntent().getStringExtra("vid");
        channelId = getIntent().getStringExtra("chid");
        contentId = getIntent().getStringExtra("cid");
        ccId = getIntent().getStringExtra("ccid");
        productId = getIntent().getStringExtra("pid");
    }

    private void initViews() {

        // Runs first because the label text, the over-1000 check and the face-value list below all
        // depend on payMoney and payAmount.
        loadIntentData();

        loadingView = (GifView) findViewById(RUtil
                .getId("id", "pptvvas_progressImage"));
        loadingView.setGifImage(RUtil.getId("drawable", "pptvvas_loading"));
        amountText = (TextView) this.findViewById(RUtil.getId("id",
                "pptvvas_amount_txt"));
        spinnerLayout = (LinearLayout) this.findViewById(RUtil.getId("id",
                "pptvvas_pay_spinner_layout"));
        amountView = (TextView) this.findViewById(RUtil.getId("id",
                "pptvvas_jun_amount_aet"));
        arrowView = (ImageView) this.findViewById(RUtil.getId("id",
                "pptvvas_pay_jun_arror"));

        cardEdit = (EditText) this.findViewById(RUtil.getId("id",
                "pptvvas_pay_jun_card_edit"));
        passwordEdit = (EditText) this.findViewById(RUtil.getId("id",
                "pptvvas_pay_jun_password_edit"));
        confirmButton = (Button) this.findViewById(RUtil.getId("id",
                "pptvvas_pay_confirm"));

        backButton = (Button) this.findViewById(RUtil.getId("id", "pptvvas_back_btn"));

        amountText.setText(payMoney + "元");

        // An amount over 1000 opens the pending result at once; submitCard repeats the same check,
        // so the confirm button never sends such an order.
        if (payAmount > 1000f) {
            showPending();
        }

        if (PayUtil.isPayDebug()) {
            cardEdit.setText("");
            passwordEdit.setText("");
        }

        buildAmountOptions();
        // With an amount above 1000, for example 1500, no option qualifies and amounts stays
        // empty, so amounts.get(0) would throw; the label is then left as laid out.
        if (amounts.size() > 0) {
            amountView.setText(Html
                    .fromHtml("<font color=\"#818181\"><br />面值：</font>"
                            + amounts.get(selectedIndex) + "元"));
        }

        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // showAmountPopup creates amountPopup on the first click, so it must run before
                // amountPopup is read. The arrow turns up here and the popup's dismiss listener
                // turns it back down.
                showAmountPopup();
                if (!amountPopup.isShowing()) {

                    arrowView.setImageResource(RUtil
                            .getDrawableId("pptvvas_pay_jun_uparror"));
                    amountPopup.showAsDropDown(spinnerLayout, 0, 0);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitCard();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.showAbandonPaymentDialog(PayJunEnterActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the abandon-payment dialog, and the key is still handed to the base class
        // afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ViewUtil.showAbandonPaymentDialog(this);
        }
        return super.onKeyDown(keyCode, event);
    };

    public void setLoadingVisible(boolean visible) {
        if (visible)
            loadingView.setVisibility(View.VISIBLE);
        else
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Checks run in order: network, the 1000 ceiling, card number, then password; the first
     * failing one shows a toast or the pending dialog and stops. Otherwise number and password are
     * joined with "=", so "123" and "abc" become "123=abc", and passed to JWKPayAsync with
     * payMoney and the order fields. Input is not trimmed, so a field holding only spaces counts
     * as filled.
     */
    public void submitCard() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, networkErrorMsg);
            return;
        }
        if (payAmount > 1000f) {
            showPending();
            return;
        }

        String cardNumber = cardEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (cardNumber.equals("")) {
            ToastUtil.show(this, cardNumberEmptyMsg);
        } else if (password.equals("")) {
            ToastUtil.show(this, passwordEmptyMsg);
        } else {
            cardInfo = cardNumber + "=" + password;
            JWKPayAsync.start(this, cardInfo, payMoney, goodsId, serverId,
                    userName, extra, roleId, productId, contentId, ccId,
                    channelId, videoId);
        }
    }

    /**
     * Appends without clearing amounts; initViews calls it once. For payAmount 75 the list is 100,
     * 200, 500, 1000; for 30 it holds all six values.
     */
    public void buildAmountOptions() {
        for (int i = 0; i < amountOptions.length; i++) {
            if (payAmount <= amountOptions[i])
                amounts.add(amountOptions[i] + "");
        }
    }

    final void showAmountPopup() {

        View view = getLayoutInflater().inflate(
                RUtil.getLayoutId("pptvvas_pay_jun_popu_layout"), null);
        // The popup is built only once, with its width fixed to spinnerLayout's width at that
        // moment. Being focusable and outside-touchable, a touch outside it closes it, which fires
        // the dismiss listener that restores the arrow.
        if (amountPopup == null) {
            amountPopup = new PopupWindow(view, spinnerLayout.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            amountListView = (ListView) view.findViewById(RUtil.getId("id",
                    "popu_list"));
            amountPopup.setFocusable(true);
            amountPopup.setOutsideTouchable(true);
            amountPopup.setBackgroundDrawable(getResources().getDrawable(
                    RUtil.getDrawableId("pptvvas_pay_jun_edit_bg")));
            amountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    arrowView.setImageResource(RUtil
                            .getDrawableId("pptvvas_pay_jun_downarror"));
                }
            });
        }

        // The adapter and click listener are wired once. A click shows the picked value in the
        // label, stores its position, redraws the rows so the check mark moves, and closes the
        // popup.
        if (amountAdapter == null) {
            amountAdapter = new AmountAdapter(this);
            amountAdapter.setList(amounts);
            amountListView.setAdapter(amountAdapter);
            amountListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            amountView.setText(Html
                                    .fromHtml("<font color=\"#818181\"><br />面值：</font>"
                                            + amounts.get(position) + "元"));
                            selectedIndex = position;
                            amountAdapter.setList(amounts);
                            amountAdapter.notifyDataSetChanged();
                            amountPopup.dismiss();
                        }
                    });
        }
    }

    /**
     * PayResult type codes used here are 0 for failure, 1 for success and 3 for pending; only type
     * 1 records the success event. The dialog is kept in a field so onDestroy can close it.
     */
    private void showResultDialog(PayResult payResult, String payTitle) {
        resultDialog = new PayResultDialog(this,
                payResult, payTitle);
        resultDialog.show();
        if (1 == payResult.getType()) {
            UmengUtil.onEvent(event_type.event_JWK_sucess);
        }
    }

    public void showFailure() {
        showResultDialog(new PayResult(
                0, "", "", payAmount), payTitle);
    }

    public void showPending() {
        showResultDialog(new PayResult(
                3, "", "", payAmount), payTitle);
    }

    public void showSuccess() {
        PayResult payResult = new PayResult();
        payResult.setType(1);
        payResult.setPayAmount(payAmount);
        showResultDialog(payResult, payTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog with its activity keeps a showing dialog from outliving its window;
        // the null check covers the case where no result was ever shown.
        if (null != resultDialog) {
            resultDialog.dismiss();
        }
    }

    /**
     * Feeds the face-value list to the popup; setList must be called before the list view asks for
     * getCount.
     */
    class AmountAdapter extends BaseAdapter {
        private List<String> amountList;
        final PayJunEnterActivity activity;

        AmountAdapter(PayJunEnterActivity activity) {
            this.activity = activity;
        }

        final void setList(List<String> list) {
            amountList = list;
        }

        @Override
        public int getCount() {
            return amountList.size();
        }

        @Override
        public Object getItem(int position) {
            return amountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View adapterView = null;
            // Rows are reused: a new row is inflated only when none is offered, and its ViewHolder
            // rides in the view tag so reused rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder(this);
                adapterView = activity.getLayoutInflater().inflate(
                        RUtil.getLayoutId("pptvvas_pay_jun_amount_item"), null);
                viewHolder.checkBox = (CheckBox) adapterView.findViewById(RUtil
                        .getId("id", "amount_checked"));
                viewHolder.amountText = (TextView) adapterView
                        .findViewById(RUtil.getId("id", "amount_text"));
                adapterView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                adapterView = convertView;
            }

            // Only the row at selectedIndex is checked and coloured as selected; every other row
            // is reset, which matters because reused views keep their old state.
            if (activity.selectedIndex == position) {
                viewHolder.checkBox.setChecked(true);
                adapterView.setBackgroundColor(activity.getResources().getColor(
                        RUtil.getId("color", "pptvvas_jun_amount_select_color")));
            } else {
                viewHolder.checkBox.setChecked(false);
                adapterView.setBackgroundColor(activity.getResources().getColor(
                        RUtil.getId("color", "pptvvas_white")));
            }
            // Reads activity.amounts directly, which is the same list passed to setList.
            viewHolder.amountText.setText(activity.amounts.get(position) + "元");
            return adapterView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView amountText;
            final AmountAdapter adapter;

            ViewHolder(AmountAdapter adapter) {
                this.adapter = adapter;
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
