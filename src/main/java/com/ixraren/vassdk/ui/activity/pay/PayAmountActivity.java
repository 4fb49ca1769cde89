/*
 * Shows a dialog-styled screen where the user picks a preset amount from a grid or types one, then
 * creates an order on the channel named by the launching intent and reports the outcome. start()
 * packs channel, ids and extra data into the intent; onCreate reads them back; initViews builds
 * the header and grid; bindListeners wires focus, text and click handlers. Those handlers share
 * the amount field, so it always follows whichever input last had focus. The confirm button checks
 * the amount, network and login, then hands off to one of four order-creation tasks chosen by
 * payChannelId. Results come back through payHandler, onActivityResult or startJdPay, and all of
 * them end in showPayResult.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.auth.http.alipay.AliPayPurchase;
import com.ixraren.auth.http.alipay.ResultChecker;
import com.ixraren.vassdk.plug.utils.connect.check.BaseHelper;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.JDCreateOderAsync;
import com.ixraren.vassdk.async.PayAliCreateOrderAsync;
import com.ixraren.vassdk.async.PayFixedUmpOnePayCreateOrderAsync;
import com.ixraren.vassdk.async.UmpayCreateOrdePayWithApiAsync;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.widget.PayResultDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.wangyin.wepay.TradeInfo;
import com.wangyin.wepay.WePay;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayAmountActivity extends BasePayActivity {
    private static final String TAG = "pptv-vas-sdk-PayAmountActivity";

    private static final int REQUEST_CODE_PAY = 888;
    private static final int REQUEST_CODE_PAY_ALT = 88888;

    /**
     * Status codes matched against the number parsed in onPayResult; only 4000, 6001 and 9000 are
     * tested directly, and any other value ends as an error because it is not 9000.
     */
    private static final int RESULT_STATUS_SUCCESS          = 9000;
    private static final int RESULT_STATUS_ERROR            = 4000;
    private static final int RESULT_STATUS_PARAM_ERROR      = 4001;
    private static final int RESULT_STATUS_ACCOUNT_ERROR    = 4003;
    private static final int RESULT_STATUS_ORDER_ERROR      = 4004;
    private static final int RESULT_STATUS_OTHER_ERROR      = 4005;
    private static final int RESULT_STATUS_NETWORK_ERROR    = 4006;
    private static final int RESULT_STATUS_TIMEOUT          = 4010;
    private static final int RESULT_STATUS_PROCESSING       = 6000;
    private static final int RESULT_STATUS_CANCELLED        = 6001;
    private static final int RESULT_STATUS_UNKNOWN          = 6002;
    /**
     * Upper bound on typed characters; afterTextChanged cuts longer input back to this many.
     */
    private static final int MAX_EDIT_LENGTH = 17;

    private TextView rechargeTipView;
    private TextView titleView;
    private ImageView payImageView;
    GridView amountGrid;
    AmountGridViewAdapter amountAdapter;
    Button confirmButton, cancelButton;
    EditText amountEdit;
    /**
     * Filled once in initViews from amountOptions; the adapter reads it directly for its count and
     * labels, so it must be populated before the grid draws.
     */
    final ArrayList<AmountsItem> amountItems = new ArrayList<AmountsItem>();

    int payChannelId;
    String paySid, payRid, payExtra;
    private String orderNumber;
    int payPid;
    String cpOrderId;
    String userName;

    /**
     * Current amount in currency units, rewritten by every setAmount call; it starts at 10 to
     * match the first preset, which selectedIndex 0 highlights at launch.
     */
    double amount = 10;
    String amountText;

    private PayResultDialog resultDialog;

    /**
     * Grid position kept while the text field has focus, so the grid can restore its highlight and
     * amount when it regains focus or the text is cleared.
     */
    protected int selectedIndex = 0;

    /**
     * Preset amounts in grid order; each becomes an AmountsItem whose label string is later parsed
     * by setAmount.
     */
    int[] amountOptions = {10, 30, 50, 100, 200, 500, 1000, 2000, 3000};

    DecimalFormat amountFormat = new DecimalFormat("###0.00");
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    private GifView loadingView;

    /**
     * Uses GONE rather than INVISIBLE, so the spinner gives up its layout space while hidden.
     */
    public void setLoadingVisible(boolean isVisible){
        if(isVisible){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
    }
    /**
     * Static launcher; the extra keys here must match the ones onCreate reads, including the
     * "PAY_CPODERID" spelling.
     */
    public static void start(Context ctx, int channelId, final String sid, final String rid, final String extra, int pid, final String cporderid) {
        final Intent intent = new Intent();
        intent.setClass(ctx, PayAmountActivity.class);
        intent.putExtra("PAY_CHANNEL_ID", channelId);
        intent.putExtra("PAY_SID", sid);
        intent.putExtra("PAY_RID", rid);
        intent.putExtra("PAY_EXTRA", extra);
        intent.putExtra("PAY_PID", pid);
        intent.putExtra("PAY_CPODERID", cporderid);
        ctx.startActivity(intent);
    }

    /**
     * Parses the text into amount and refreshes the tip. Any parse failure, including null, empty
     * text or "1.2.3", leaves amount at 0, which the confirm check then rejects as below 1.
     */
    void setAmount(String amountStr) {
        try {
            this.amount = Double.valueOf(amountStr);
        }
        catch (Exception e) {
            LogUtil.w(TAG, e);
            this.amount = 0;
        }
        showRechargeTip(PayUtil.toCurrencyAmount(this.amount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog theme is applied before super.onCreate and setContentView, so the window is
        // created with it.
        this.setTheme(android.R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
        this.matchScreen = false;
        setContentView(RUtil.getId("layout", "pptvvas_pay_amount"));

        // Read once here; the confirm handler refuses to create an order when it is empty.
        userName = AccountUtils.getPptvUsrName();
        final Intent intent = getIntent();
        payChannelId = intent.getIntExtra("PAY_CHANNEL_ID", 0);
        paySid = intent.getStringExtra("PAY_SID");
        payRid = intent.getStringExtra("PAY_RID");
        payExtra = intent.getStringExtra("PAY_EXTRA");
        cpOrderId = intent.getStringExtra("PAY_CPODERID");
        // Missing extras fall back to channel 0 and pid 1.
        payPid = intent.getIntExtra("PAY_PID", 1);

        // Extras are read before initViews, which picks the header by payChannelId, and the views
        // must exist before bindListeners attaches handlers to them.
        resetSelection();

        initViews();

        bindListeners();
        UmengUtil.onEvent(UmengUtil.event_type.event_ZFBpayamount);
    }

    private void bindListeners() {
        amountGrid.setFocusable(true);
        amountGrid.setFocusableInTouchMode(true);
        // Moving focus between the grid and the text field hands the amount over. Losing focus
        // clears the highlight and sets amount to 0; gaining focus restores the highlight at
        // selectedIndex and its amount. The text field's listener does the mirror image.
        amountGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.d(TAG, v + " hasFocus:" + hasFocus);
                if (amountGrid == v) {
                    if (hasFocus == false) {
                        amountAdapter.setSeclection(-1);
                        amountAdapter.notifyDataSetChanged();

                        setAmount("0");
                    } else {
                        amountAdapter.setSeclection(selectedIndex);
                        amountAdapter.notifyDataSetChanged();

                        setAmount(amountItems.get(selectedIndex).label);
                    }
                }
            }
        });
        // Clearing the text first fires afterTextChanged with an empty string, which briefly
        // reselects the old index. The steps after it overwrite selectedIndex and amount with the
        // tapped position, so tapping the third cell leaves amount at 50.
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                amountEdit.setText("");

                adapter.requestFocus();

                selectedIndex = position;
                amountAdapter.setSeclection(selectedIndex);
                amountAdapter.notifyDataSetChanged();

                setAmount(amountItems.get(position).label);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isDigitsOnly is true for an empty string, so an empty field passes and
                // the grid amount is used. Typed text with a dot or sign, such as "10.5", is
                // rejected here even though setAmount parsed it.
                final String check = amountEdit.getText().toString().trim();
                amountText = amountFormat.format(amount);
                final boolean isDigits = TextUtils.isDigitsOnly(check);
                // The check below 1 catches both a failed parse and a focus change that set amount
                // to 0.
                if (!isDigits || amount < 1) {
                    ToastUtil.showByName(PayAmountActivity.this, "pptvvas_payamount_edit_check_error");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(PayAmountActivity.this)) {
                    ToastUtil.showByName(PayAmountActivity.this, "pptvvas_network_error");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showByName(PayAmountActivity.this, "pptvvas_login_warning");
                    return;
                }
                // Only channels 0, 4, 11 and 12 create an order. Any other payChannelId passes the
                // checks and does nothing. In debug mode every channel sends "0.01" instead of
                // amount; otherwise amount + "" gives forms such as "10.0".
                if (payChannelId == 0) {
                    // AliPayPurchase is set up before the order task starts, with payHandler as
                    // its result handler, so the outcome can reach onPayResult.
                    AliPayPurchase.setUserName(userName);
                    AliPayPurchase.setContext(PayAmountActivity.this);
                    AliPayPurchase.setResultHandler(payHandler);
                    PayAliCreateOrderAsync.start(PayAmountActivity.this,PayUtil.isPayDebug()?"0.01":amount+"", paySid, payRid, payExtra, payPid+"");
                } else if (4 == payChannelId) {
                    // Device descriptor joined with '|' from the two config ids and three fixed
                    // tags; channels 4 and 12 build it the same way.
                    String device = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(),"mobile", "aph", "V4.5.03.160317_Release");
                    UmpayCreateOrdePayWithApiAsync.start(PayAmountActivity.this, userName, PayUtil.isPayDebug()?"0.01":amount+"", CfgUtil.getGid(), paySid, null,null, payExtra, device, payRid, payPid+"",cpOrderId);

                } else if (11 == payChannelId) {
                    PayFixedUmpOnePayCreateOrderAsync.start(PayAmountActivity.this, userName, PayUtil.isPayDebug()?"0.01":amount+"", paySid, payRid, payExtra, payPid+"",null,null, CfgUtil.getGid(), cpOrderId);
                } else if (12 == payChannelId) {
                    String device = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(),"mobile", "aph", "V4.5.03.160317_Release");
                    payType = 118; // 京东支付渠道
                    // The listener receives a BaseAsynResponse whose data is cast to TradeInfo and
                    // passed straight to startJdPay. A null response shows a server error toast,
                    // and no payment starts.
                    new JDCreateOderAsync(new BaseAsynResultListener() {
                        @Override
                        public void onSuccess(Object success) {
                            ToastUtil.show(PayAmountActivity.this, "订单创建成功，正在申请支付");
                            BaseAsynResponse response = (BaseAsynResponse) success;
                            if(response!=null){
                                TradeInfo tradeInfo = (TradeInfo) response.data;
                                PayAmountActivity.this.startJdPay(tradeInfo);
                            }else{
                                ToastUtil.show(PayAmountActivity.this, "服务器错误，请稍后尝试！");
                            }
                        }
                        @Override
                        public void onFailure(String error) {
                            showCreateOrderFailed(error);
                        }
                    }, PayAmountActivity.this,CfgUtil.getGid(), paySid, PayUtil.isPayDebug() ? "0.01" : amount + "","","", payExtra, device, payRid, payPid + "", cpOrderId).execute();
                }
            }
        });

        amountEdit.setFocusable(true);
        amountEdit.setFocusableInTouchMode(true);
        // Gaining focus parses the current text, so a typed amount wins over the grid; an empty
        // field parses as 0 until text is entered.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.d(TAG, v + " hasFocus:" + hasFocus);
                if (amountEdit == v) {
                    if (hasFocus == false) {
                        setAmount("0");
                    } else {
                        setAmount(amountEdit.getText().toString().trim());
                    }
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String astr = amountEdit.getText().toString().trim();
                // The substring length reduces to MAX_EDIT_LENGTH, so an 18-character entry keeps
                // its first 17. setText re-enters afterTextChanged with the shorter text, and that
                // nested call updates amount, which is why this pass returns at once. The cursor
                // is clamped because setSelection past the end throws.
                if (astr.length() > MAX_EDIT_LENGTH) {
                    ToastUtil.showByName(PayAmountActivity.this, "pptvvas_payamount_edit_content_limit");

                    final String _tmp = astr.substring(0, astr.length() - (astr.length()-MAX_EDIT_LENGTH));
                    int cursor = amountEdit.getSelectionStart();
                    if (cursor > _tmp.length()) {
                         cursor = _tmp.length();
                    }
                    amountEdit.setText(_tmp);
                    LogUtil.d(TAG, "_tmp:"+ cursor);
                    amountEdit.setSelection(cursor);
                    return;
                }

                final String amountStr = s.toString().trim();
                // An emptied field hands control back to the grid: it re-highlights selectedIndex,
                // restores that amount and moves focus there. The -1 guard keeps the list lookup
                // in range.
                if (TextUtils.isEmpty(amountStr)) {
                    if (-1 == selectedIndex) {
                        selectedIndex = 0;
                    }
                    amountAdapter.setSeclection(selectedIndex);
                    amountAdapter.notifyDataSetChanged();

                    setAmount(amountItems.get(selectedIndex).label);
                    amountGrid.requestFocus();
                }
                else {
                    // Any non-empty text clears the grid highlight and becomes the amount; text
                    // that cannot be parsed gives 0.
                    amountAdapter.setSeclection(-1);
                    amountAdapter.notifyDataSetChanged();
                    setAmount(amountStr);
                }
            }

        });
    }

    /**
     * Called before initViews, so the adapter is built with position 0 highlighted.
     */
    private void resetSelection() {
        selectedIndex = 0;
    }

    /**
     * Only channels 0 and 4 get their own title and icon; other channels keep what the layout
     * defines.
     */
    private void initViews() {
        loadingView = (GifView)findViewById(RUtil.getId("id", "pptvvas_progressImage"));
        loadingView.setGifImage(RUtil.getId("drawable", "pptvvas_loading"));
        titleView = (TextView)findViewById(RUtil.getId("pptvvas_payamount_titletv"));
        payImageView = (ImageView)findViewById(RUtil.getId("pptvvas_payamount_img"));
        if(payChannelId == 0){
            titleView.setText(getResources().getText(RUtil.getStringId("pptvvas_channel_alipay")));
            payImageView.setImageDrawable(getResources().getDrawable(RUtil.getId("drawable","pptvvas_alipay")));
        }else if(payChannelId == 4){
            titleView.setText(getResources().getText(RUtil.getStringId("pptvvas_channel_bank")));
            payImageView.setImageDrawable(getResources().getDrawable(RUtil.getId("drawable","pptvvas_unionpay")));
        }
        rechargeTipView = (TextView) findViewById(RUtil.getId("id", "pptvvas_alipay_recharge_tip"));
        // Shows the tip once with the starting amount of 10, before any listener runs.
        showRechargeTip(PayUtil.toCurrencyAmount(amount));

        amountGrid = (GridView)findViewById(RUtil.getId("id", "pptvvas_alipay_amount_gridview"));
        // One AmountsItem per preset, holding its index and the preset as a string label.
        for(int i=0; i<amountOptions.length; i++) {
            amountItems.add(new AmountsItem(this, i, amountOptions[i]+""));
        }

        amountEdit = (EditText) findViewById(RUtil.getId("pptvvas_pay_amount_edit"));
        amountAdapter = new AmountGridViewAdapter(this, selectedIndex);
        amountGrid.setAdapter(amountAdapter);

        confirmButton = (Button)findViewById(RUtil.getId("id", "pptvvas_alipay_confirm_btn"));
        cancelButton = (Button)findViewById(RUtil.getId("id", "pptvvas_alipay_cancel_btn"));
    }

    /**
     * Grid cell model; label is both the display text (getView adds a unit suffix) and the input
     * to setAmount.
     */
    static class AmountsItem {
        int index;
        String label;

        final PayAmountActivity activity;
        AmountsItem(PayAmountActivity activity, int index, String label) {
            super();
            this.activity = activity;

            this.index = index;
            this.label = label;
        }
    }

    /**
     * Renders amountItems as grid cells and highlights the cell at selectedPosition; -1 highlights
     * none. Callers follow setSeclection with notifyDataSetChanged, because changing the field
     * alone does not redraw the grid.
     */
    static class AmountGridViewAdapter extends BaseAdapter {
        private int selectedPosition = 0;

        final PayAmountActivity activity;

        public AmountGridViewAdapter(final PayAmountActivity activity) {
            super();
            this.activity = activity;
        }

        public AmountGridViewAdapter(final PayAmountActivity activity, int position) {
            super();
            this.activity = activity;
            this.selectedPosition = position;
        }

        @Override
        public int getCount() {
            return activity.amountItems.size();
        }

        /**
         * Nothing looks items up through getItem or getItemId; clicks index amountItems by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSeclection(int position) {
             selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are inflated once and then recycled, and the ViewHolder kept as the view tag
            // avoids repeated findViewById. Background and text color are set on every call
            // because a recycled cell may still carry the previous state.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(RUtil.getId("layout", "pptvvas_alipay_amount_grid_item"), parent, false);

                holder = new ViewHolder(this);
                holder.label = (TextView) convertView.findViewById(RUtil.getId("id", "pptvvas_alipay_amount_textview"));
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (selectedPosition == position) {
                holder.label.setBackgroundResource(RUtil.getId("drawable", "pptvvas_pay_background1"));
                holder.label.setTextColor(Color.WHITE);
            }
            else {
                holder.label.setBackgroundResource(RUtil.getId("drawable", "pptvvas_pay_background0"));
                holder.label.setTextColor(0xff0195ff);
            }

            final AmountsItem item = activity.amountItems.get(position);
            holder.label.setText(item.label+activity.getString(RUtil.getId("string", "pptvvas_amount_unit")));
            return convertView;
        }

        static class ViewHolder {
            TextView label;

            final AmountGridViewAdapter adapter;

            ViewHolder(AmountGridViewAdapter adapter) {
                this.adapter = adapter;
            }
        }
    }

    /**
     * Receives the channel 0 result as a string in msg.obj when what is 1. Any exception, such as
     * a bad cast or a status that cannot be parsed in onPayResult, is logged and reported as
     * status 4000.
     */
    final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (1 == msg.what) {
                    final String payResult = (String)msg.obj;
                    onPayResult(payResult);
                }

                super.handleMessage(msg);
            }
            catch (Exception e) {
                LogUtil.e(TAG, e);
                showPayError(4000);
            }
        }
    };

    /**
     * Cuts the status out by position: the start skips one character after "resultStatus=" and the
     * end stops one character before ";memo=". For "resultStatus={9000};memo={}" the slice is
     * "9000". A string missing either marker throws, and payHandler turns that into a 4000 error.
     */
    public void onPayResult(String strRet) {
        if (strRet == null) {
            showPayError(4000);
        	return;
        }
        String resultStatus = strRet.substring(strRet.indexOf("resultStatus=") + "resultStatus=".length() + 1, strRet.indexOf(";memo=") - 1);
        int rs = Integer.parseInt(resultStatus);
        LogUtil.d(TAG, "strRet:"+ strRet);
        if (rs == RESULT_STATUS_ERROR) {
        	showPayError(rs);
        	return;
        }
        // A cancellation only shows a toast and leaves the screen open for another try.
        if (rs == RESULT_STATUS_CANCELLED) {
        	ToastUtil.show(this, "交易状态：取消");
            return;
        }
        final ResultChecker resultChecker = new ResultChecker(strRet);
        if (resultChecker.check() == 1
        		|| !resultChecker.isPayOk()
        		|| rs != RESULT_STATUS_SUCCESS) {
        	// 校验失败或支付结果码不等于9000，一律按失败处理
        	showPayError(rs);
        	return;
        }
        // Reports the amount held when the result arrived, not a value taken from the result
        // string.
        onPaySuccess(strRet, amount);
    }

    /**
     * Wraps the outcome in a PayResult and shows it in a single dialog, replacing any dialog
     * already open. If the activity is finishing, no dialog is shown and only a success (type 1)
     * is still passed to Outer.sendPayResult with code 3.
     */
    public void showPayResult(String strRet, double payAmount, String message, int type) {
        final PayResult result = new PayResult();
        result.setOrderNumber(strRet);
        result.setPayAmount((float)payAmount);
        result.setType(type);
        result.setMessage(message);

        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (this.isFinishing()) {
            if (1 == type) {
                Outer.sendPayResult(3, result);
            }
            return;
        }
        resultDialog = new PayResultDialog(this, result);
        // A success dialog cannot be dismissed with back; other types can.
        resultDialog.setCancelable(1 !=type);
        resultDialog.show();
    }

    /**
     * Reads the string as ';'-separated pairs, takes the "result" value and strips its first and
     * last characters. It then reads that as '&'-separated pairs and returns out_trade_no with its
     * double quotes removed. Any failure is logged and returns null.
     */
    private
    String   parseOutTradeNo(String strRet) {
    	try {
        	JSONObject   json               = BaseHelper.parseQuery(strRet, ";");
        	String       mResult            = json.getString("result");
        	String       arrays             = mResult.substring(1, mResult.length() - 1);
        	JSONObject   objContext         = BaseHelper.parseQuery(arrays, "&");
        	final String out_trade_no_value = objContext.getString("out_trade_no").replace("\"", "");
        	return out_trade_no_value;
        }
    	catch (Exception e) {
    		LogUtil.e(TAG, e);
    		return null;
    	}
    }

    /**
     * Formats the tip with the amount and currency name, then colors and enlarges the amount. The
     * spans start at fixed offset 4 and cover as many characters as the amount has digits, so 500
     * spans 4 to 7. This relies on the string resource placing the number at position 4.
     */
    public void showRechargeTip(long rechargeAmount) {
        String rechargeTip = getString(RUtil.getId("string", "pptvvas_alipay_recharge"), rechargeAmount, CfgUtil.getCurrencyName());
        SpannableStringBuilder builder = new SpannableStringBuilder(rechargeTip);
        ForegroundColorSpan foregroundColorSpan= new ForegroundColorSpan(Color.rgb(0xff, 0x9f, 0x00));
        builder.setSpan(foregroundColorSpan, 4, 4+String.valueOf(rechargeAmount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
        builder.setSpan(absoluteSizeSpan, 4, 4+String.valueOf(rechargeAmount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        rechargeTipView.setText(builder);
    }
    public static int instanceCount = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the "pay_result" extra drives the outcome here; a case-insensitive "success" shows
        // the success dialog for orderNumber and the current amount.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "" + requestCode + resultCode + data.toString());
        String msg = "";
        Bundle bundle = data.getExtras();
        String pay_result = bundle.getString("pay_result");
        if (pay_result != null) {
            if (pay_result.equalsIgnoreCase("success"))
                showPayResult(orderNumber, amount, "支付成功！", 1);
            else if (pay_result.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            }
            else if (pay_result.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
        }
    }

    /**
     * The boolean from WePay.pay picks the dialog: true gives a type 1 success, false a type 0
     * failure.
     */
    void startJdPay(TradeInfo tradeInfo) {
        if (WePay.pay(tradeInfo)) {
            showPayResult(orderNumber, amount, "支付成功！", 1);
        } else {
            showPayResult(orderNumber, amount, "支付失败！", 0);
        }
    }

    /**
     * TYPE_SUCCESS equals the type value that showPayResult treats as success.
     */
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;
}
