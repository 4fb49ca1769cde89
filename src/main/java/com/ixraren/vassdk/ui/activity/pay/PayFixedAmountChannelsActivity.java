/*
 * Shows the amount still to be paid and a horizontal list of payment channels, then hands the
 * chosen channel back to the caller as an activity result. onCreate reads the amount, cash flag,
 * preselected type and fromGCoin flag from the launching intent, builds the header and title, and
 * starts GetPayItem. That task fetches the server's pay item list on a background thread and keeps
 * only the channels whose ids it knows and whose amount and cash rules pass, storing them in
 * payChannels. On the main thread it binds HorizontalAdapter to that same list and installs
 * ChannelClickListener, which reads the tapped bean by position, sets RESULT_CODE with its type
 * and cash flag, and finishes.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.PayChannelBean;
import com.ixraren.vassdk.model.PayItemInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ActivityUtils;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.VipLevelImgUtil;

import java.util.ArrayList;

/**
 * 固定金额支付入口界面
 */
public class PayFixedAmountChannelsActivity extends BaseActivity2 {
    /**
     * Tag shared by this screen and its channel-loading task.
     */
    private static final String LOG_TAG = "pptv-vas-sdk-PayChannelEnterActivity";
    /**
     * Intent extra key for the channel type; initView reads the preselected type under this same
     * literal value, and the click listener returns the chosen type under it.
     */
    public static final String PAY_TYPE_NAME_KEY = "pay_type_name";
    public final static int REQUEST_CODE = 1003;
    /**
     * Result code set together with the chosen channel just before the screen finishes.
     */
    public final static int RESULT_CODE = 1231;
    MyHorizontalScrollView horizontalScrollView = null;
    private PPTVDTextView titleText = null;
    private BackRelativeLayout backLayout = null;
    private LinearLayout payProcessTipLayout;
    private PPTVDTextView payProcessTip;
    /**
     * Amount string from the PAY_AMOUNT extra; the title and several channel rules in GetPayItem
     * slice or parse it.
     */
    String payAmount;
    /**
     * Channels shown in the list. GetPayItem writes it on its background thread, then the adapter
     * and click listener read it on the main thread, so list positions and indexes into this field
     * line up. Null when the server returned no items.
     */
    ArrayList<PayChannelBean> payChannels = null;
    HorizontalAdapter adapter = null;
    private String userName;
    /**
     * Channel type drawn with the selected background; -1 by default, so no row is highlighted
     * unless the caller passed a type.
     */
    int selectedPayType = -1;
    /**
     * When true, only channels whose server cash flag is 1 are offered; when false, every matched
     * channel is.
     */
    boolean isCash = false;
    /**
     * Picks the header title and makes GetPayItem leave out id 99.
     */
    boolean fromGCoin = false;
    private GifView loadingView;

    /**
     * Toggles the loading animation between VISIBLE and GONE. GetPayItem shows it before the fetch
     * and hides it once results arrive, whether or not any were found.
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
        // initView must run after setContentView because it finds its views in that layout; it
        // starts the channel fetch as its last step.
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

    private void initView() {
        // Read first because it chooses the header title below and is later checked by GetPayItem.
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
        // In landscape the process tip goes into the header's center text; otherwise it goes into
        // its own layout. The other holder is hidden so the tip appears only once.
        if (isLand()) {
            backLayout.getBCenterTv().setVisibility(View.VISIBLE);
            payProcessTipLayout.setVisibility(View.GONE);
            backLayout.getBCenterTv().setText(getPayProcessTextTip());
        } else {
            backLayout.getBCenterTv().setVisibility(View.GONE);
            payProcessTipLayout.setVisibility(View.VISIBLE);
            payProcessTip.setText(getPayProcessTextTip());
        }

        // A failure while reading extras is only logged, leaving the defaults: a null amount, type
        // -1 and cash false.
        try {
            payAmount = getIntent().getStringExtra("PAY_AMOUNT");
            // Uses the same key value that PAY_TYPE_NAME_KEY holds, so a type returned by this
            // screen can be passed back in to preselect it.
            selectedPayType = getIntent().getIntExtra("pay_type_name", -1);
            isCash = getIntent().getBooleanExtra("isCash", false);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);

        }
        // The prefix before the amount is seven characters long, so the amount starts at index 7.
        // For payAmount "30", both spans cover indices 7 up to 9 (end exclusive), which is just
        // "30".
        SpannableStringBuilder spStr = new SpannableStringBuilder(
                StringUtil.toDBC("您还需要支付：" + payAmount + "元 请选择支付方式"));
        // The font size is 40 times SizeUtil's scale factor, truncated to int.
        spStr.setSpan(new AbsoluteSizeSpan((int) (40 * new SizeUtil(this).scale)), 7, 7 + String.valueOf(payAmount).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 7, 7 + String.valueOf(payAmount).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(spStr);

        // The task keeps a reference to this activity and fills payChannels; the list shows
        // nothing until the task completes.
        new GetPayItem(this).execute();
    }

    /**
     * Colors the first five characters of the tip string white and the rest gray (151,151,151).
     * The string must be at least five characters long, or setSpan rejects the range.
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

    /**
     * 从后台获取支付方式列表，并筛选出可用的支付渠道
     */
    static class GetPayItem extends AsyncTask<Void, Void, ArrayList<PayChannelBean>> {
        /**
         * Held so that the background and post-execute steps can write payChannels and reach the
         * activity's views.
         */
        final PayFixedAmountChannelsActivity activity;

        GetPayItem(PayFixedAmountChannelsActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Runs off the main thread. It fetches the server pay items, then filters them into
         * activity.payChannels by id, amount and cash rules.
         */
        @Override
        protected ArrayList<PayChannelBean> doInBackground(Void... params) {
            // Makes up to three attempts. The loop stops at the first non-null list, so a non-null
            // empty list also ends the retrying.
            int limitTime = 3;
            ArrayList list = null;
            for (int i = 0; i < limitTime; i++) {
                list = GameUserHandler.getPayItemList();
                if (list != null) break;
            }

            // A fresh list is assigned on every run, replacing any previous one.
            activity.payChannels = new ArrayList();
            // Ten candidate beans are built here, one per known pay id. The server list only
            // decides which of them are added and sets their cash flag.
            PayChannelBean zhifubaoStr = new PayChannelBean(RUtil.getDrawableId("pptvvas4_alipay_logo"), 32,
                    RUtil.getString(activity, "pptvvas_pay_channel_zhifubao"), RUtil.getString(activity, "pptvvas4_alipay_decrible"));
            PayChannelBean unipayOfficial = new PayChannelBean(RUtil.getDrawableId("pptvvas4_unipay_logo"), 116,
                    RUtil.getString(activity, "pptvvas4_unipay_name"), RUtil.getString(activity, "pptvvas4_unipay_decrible"));
            PayChannelBean unipayOneKey = new PayChannelBean(RUtil.getDrawableId("pptvvas4_unipay_logo"), 92,
                    RUtil.getString(activity, "pptvvas4_unipay_name"), RUtil.getString(activity, "pptvvas4_unipay_decrible"));
            PayChannelBean tenxun = new PayChannelBean(RUtil.getDrawableId("pptvvas4_tencentpay_logo"), 94,
                    RUtil.getString(activity, "pptvvas_pay_channel_cft"), RUtil.getString(activity, "pptvvas4_cftpay_decrible"));
            PayChannelBean shenpayWangyin = new PayChannelBean(RUtil.getDrawableId("pptvvas4_shenpay_logo"), 90,
                    RUtil.getString(activity, "pptvvas4_shenpay_name"), RUtil.getString(activity, "pptvvas4_shenpay_decrible"));
            PayChannelBean shenzhouTel = new PayChannelBean(RUtil.getDrawableId("pptvvas4_shenzhoupay_logo"), 70,
                    RUtil.getString(activity, "pptvvas4_shenzhoupay_name"), RUtil.getString(activity, "pptvvas4_szfpay_decrible"));
            PayChannelBean mo9Pay = new PayChannelBean(RUtil.getDrawableId("pptvvas4_mo9pay_logo"), 86,
                    RUtil.getString(activity, "pptvvas_mo9_pay_title"), RUtil.getString(activity, "pptvvas4_mo9pay_decrible"));
            PayChannelBean gPay = new PayChannelBean(RUtil.getDrawableId("pptvvas4_pic_pay_g"), 99,
                    RUtil.getString(activity, "pptvvas4_pay_g"), RUtil.getString(activity, "pptvvas4_gpay_decrible"));
            PayChannelBean unipayNew = new PayChannelBean(RUtil.getDrawableId("pptvvas4_unipay_logo"), 118,
                    RUtil.getString(activity, "pptvvas4_unipay_name"), RUtil.getString(activity, "pptvvas4_unipay_decrible"));
            PayChannelBean nowPay = new PayChannelBean(RUtil.getDrawableId("pptvvas4_pic_pay_nowpay"), 113,
                    RUtil.getString(activity, "pptvvas4_pay_nowpay"), RUtil.getString(activity, "pptvvas4_wechatpay_decrible"));
            // Output order follows the server list. An id that appears twice adds the same bean
            // instance twice, and ids with no case here are ignored.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LogUtil.d(LOG_TAG, "payID:" + ((PayItemInfo) list.get(i)).getPayId() + "--");
                    switch (((PayItemInfo) list.get(i)).getPayId()) {
                        case 32:
                            LogUtil.i(LOG_TAG, "移动支付宝");
                            zhifubaoStr.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            // Pattern shared by most cases: copy the server's cash flag into the
                            // bean, then add the bean unless isCash is set and that flag is not 1.
                            if (!activity.isCash) {
                                activity.payChannels.add(zhifubaoStr);
                            } else if (zhifubaoStr.getIsCanUseCash() == 1) {
                                activity.payChannels.add(zhifubaoStr);
                            }
                            break;
                        case 116:
                            LogUtil.i(LOG_TAG, "移动U联官方");
                            unipayOfficial.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(unipayOfficial);
                            } else if (unipayOfficial.getIsCanUseCash() == 1) {
                                activity.payChannels.add(unipayOfficial);
                            }
                            break;
                        case 92:
                            LogUtil.i(LOG_TAG, "移动U联一键支付");
                            unipayOneKey.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(unipayOneKey);
                            } else if (unipayOneKey.getIsCanUseCash() == 1) {
                                activity.payChannels.add(unipayOneKey);
                            }
                            break;
                        case 99:
                            // Id 99 is never offered in the fromGCoin flow.
                            if (activity.fromGCoin) {
                                break;
                            }
                            // Last character of the amount string, for example "0" for "2.0".
                            String subYaunStr = activity.payAmount.substring(activity.payAmount.length() - 1, activity.payAmount.length());
                            double realPayAmount = Double.valueOf(ActivityUtils.getRealPayAmount(activity.payAmount));
                            // Id 99 is added only when the real amount is at most 2 and the amount
                            // text ends in "0". For example, if getRealPayAmount returns the value
                            // unchanged, "1.0" qualifies, "1.5" fails the suffix test and "3.0"
                            // fails the limit.
                            if (realPayAmount <= 2 && TextUtils.equals("0", subYaunStr)) {
                                gPay.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                                if (!activity.isCash) {
                                    activity.payChannels.add(gPay);
                                } else if (gPay.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(gPay);
                                }
                            }
                            break;
                        case 90:
                            // Id 90 needs an amount of at least 1, so "0.5" is left out.
                            if (Float.parseFloat(activity.payAmount) >= 1) {
                                LogUtil.i(LOG_TAG, activity.payAmount + "盛付通");
                                shenpayWangyin.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                                if (!activity.isCash) {
                                    activity.payChannels.add(shenpayWangyin);
                                } else if (shenpayWangyin.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(shenpayWangyin);
                                }
                            }
                            break;
                        case 88:
                            // The ampersands on both sides make this an exact token match: "50"
                            // finds "&50&", while "5" finds nothing. This case only logs and never
                            // adds a bean.
                            if ("&10&15&30&50&100&300&500&1000&".contains("&" + activity.payAmount.trim() + "&")) {
                                LogUtil.i(LOG_TAG, activity.payAmount + "骏网卡支付");
                            }
                            break;
                        case 86:
                            // Id 86 is offered only for amounts of 100 and up.
                            if (!(Float.parseFloat(activity.payAmount) >= 100)) {
                                break;
                            }
                            LogUtil.i(LOG_TAG, "mo9");
                            mo9Pay.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(mo9Pay);
                            } else if (mo9Pay.getIsCanUseCash() == 1) {
                                activity.payChannels.add(mo9Pay);
                            }
                            break;
                        case 118:
                            unipayNew.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(unipayNew);
                            } else {
                                if (unipayNew.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(unipayNew);
                                }
                            }
                            break;
                        case 70:
                            LogUtil.i(LOG_TAG, "神州付移动支付");
                            shenzhouTel.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(shenzhouTel);
                            } else {
                                if (shenzhouTel.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(shenzhouTel);
                                }
                            }
                            break;
                        case 94:
                            tenxun.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(tenxun);
                            } else {
                                if (tenxun.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(tenxun);
                                }
                            }
                            break;
                        case 113:
                            nowPay.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(nowPay);
                            } else {
                                if (nowPay.getIsCanUseCash() == 1) {
                                    activity.payChannels.add(nowPay);
                                }
                            }
                            break;
                        default:
                    }
                }

            } else {
                // No list after three tries, or an empty one, yields null instead of an empty
                // list; showPayChannels treats null as nothing to show.
                activity.payChannels = null;
            }

            // Returns the same reference that is stored in the field, so onPostExecute and the
            // adapter see one list.
            return activity.payChannels;
        }

        /**
         * Called on the main thread from onPostExecute. Loading is hidden first so the animation
         * disappears even when channels is null. In that case no adapter or listener is installed.
         * A non-null but empty filtered list still gets an adapter with zero items.
         */
        protected void showPayChannels(ArrayList<PayChannelBean> channels) {
            activity.showLoading(false);
            if (channels != null) {
                activity.adapter = new HorizontalAdapter(activity);
                activity.horizontalScrollView.setAdapter(activity.adapter);
                //设置适配器 点击事件
                activity.horizontalScrollView.setOnItemClickListener(new ChannelClickListener(this));
                super.onPostExecute(channels);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the loading view is
            // visible for the whole fetch.
            activity.showLoading(true);
        }

        @Override
        protected void onPostExecute(ArrayList<PayChannelBean> payChannels) {
            // Delegates all main-thread binding to showPayChannels.
            showPayChannels(payChannels);
        }

        static class ChannelClickListener implements MyHorizontalScrollView.OnItemClickListener {
            final GetPayItem task;

            ChannelClickListener(GetPayItem getPayItem) {
                this.task = getPayItem;
            }

            @Override
            public void onItemClick(View paramView, int position) {
                // The position indexes payChannels directly, which relies on the adapter having
                // been built from that same list.
                PayChannelBean pcb = this.task.activity.payChannels.get(position);
                int type = pcb.getType();
                // The intent is not started here. It carries the choice back to the caller as
                // result data and names PayFixAmountActivity as its component.
                Intent intent = new Intent(this.task.activity, PayFixAmountActivity.class);
                // Each listed id writes its type under PAY_TYPE_NAME_KEY and its cash flag under
                // cash_can, except 88, which writes only the type. An unlisted type returns an
                // intent with no extras.
                switch (type) {
                    case 99:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 32:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 116:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 92:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 70:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 90:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 88:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        break;
                    case 86:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 118:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 94:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    case 113:
                        intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                        intent.putExtra("cash_can", pcb.getIsCanUseCash());
                        break;
                    default:
                        break;
                }

                // setResult must come before finish so the caller receives RESULT_CODE with this
                // intent.
                this.task.activity.setResult(PayFixedAmountChannelsActivity.RESULT_CODE, intent);
                this.task.activity.finish();
            }
        }
    }

    /**
     * Adapter over the activity's payChannels field, which it reads on every call, so that field
     * must be non-null whenever the scroll view asks for items.
     */
    static class HorizontalAdapter extends BaseAdapter {

        final PayFixedAmountChannelsActivity activity;

        HorizontalAdapter(PayFixedAmountChannelsActivity activity) {
            super();
            this.activity = activity;
        }

        public int getCount() {
            return this.activity.payChannels.size();
        }

        public Object getItem(int position) {
            return this.activity.payChannels.get(position);
        }

        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }

        /**
         * Inflates and scales a row only when no recycled view is offered, caching its child views
         * in a ViewHolder stored as the tag. Recycled rows reuse those cached views and only have
         * their contents rebound.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            PayChannelBean bean = this.activity.payChannels.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder(this.activity);
                convertView = LayoutInflater.from(this.activity).inflate(RUtil.getLayoutId(
                        "pptvvas4_pay_channel_item"), null);
                viewHolder.logoImage = ((ImageView) convertView
                        .findViewById(RUtil.getId("pay_logo_img")));
                viewHolder.nameText = ((TextView) convertView
                        .findViewById(RUtil.getId("pay_name_tx")));
                viewHolder.describeText = ((TextView) convertView
                        .findViewById(RUtil.getId("pay_decrible_tx")));
                //背景layout
                viewHolder.bgLayout = ((RelativeLayout) convertView
                        .findViewById(RUtil.getId("bg_layout")));
                viewHolder.newChannelImage = ((ImageView) convertView
                        .findViewById(RUtil.getId("new_channel_img")));
                convertView.setTag(viewHolder);
                SizeUtil sizeUtil = new SizeUtil(this.activity);
                // Scaling runs once per inflated row, so recycled rows are not scaled a second
                // time.
                sizeUtil.scaleView(convertView);
            } else {
                viewHolder = ((ViewHolder) convertView.getTag());
            }

            viewHolder.logoImage.setImageResource(bean.getLogoResource());
            viewHolder.nameText.setText(bean.getPayName());
            viewHolder.describeText.setText(bean.getDecrible());
            //选项效果
            //如果是选中的类型
            if (this.activity.selectedPayType == bean.getType()) {
                // The background is set in both branches so a recycled row never keeps the
                // highlight from the bean it showed before. A row is highlighted when its type
                // equals selectedPayType.
                viewHolder.bgLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_channel_choice_bg"));
            } else {
                viewHolder.bgLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_channel_no_choice_bg"));
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can skip findViewById for recycled rows; an instance
     * is attached to each inflated row as its tag.
     */
    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView describeText;
        RelativeLayout bgLayout;
        ImageView newChannelImage;
        final PayFixedAmountChannelsActivity activity;

        ViewHolder(PayFixedAmountChannelsActivity activity) {
            this.activity = activity;
        }
    }
}
