package com.ixraren.vassdk.ui.activity.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.PayChannelBean;
import com.ixraren.vassdk.model.PayItemInfo;
import com.ixraren.vassdk.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * 从后台获取支付方式列表，并筛选出可用的支付渠道
 */
class PayFixedAmountChannelsActivity$GetPayItem extends AsyncTask<Void, Void, ArrayList<PayChannelBean>> {
    /**
     * Shared with the activity: this task writes activity.payChannels, and the adapter and click
     * listener read it.
     */
    final PayFixedAmountChannelsActivity activity;

    PayFixedAmountChannelsActivity$GetPayItem(PayFixedAmountChannelsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Fetches the server's channel ids and keeps the ones this screen can offer, in server order.
     */
    @Override
    protected ArrayList<PayChannelBean> doInBackground(Void... params) {
        // Tries up to 3 times and stops at the first non-null list; an empty list also ends the
        // retries.
        int limitTime = 3;
        ArrayList list = null;
        for (int i = 0; i < limitTime; i++) {
            list = GameUserHandler.getPayItemList();
            if (list != null) break;
        }

        activity.payChannels = new ArrayList();
        // One bean per supported id. The bean is reused, so an id that appears twice in the server
        // list is added twice.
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
        // In every kept case below, the channel is added when isCash is false. When isCash is true
        // it is added only if the server's cash flag is 1.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LogUtil.d("pptv-vas-sdk-PayChannelEnterActivity", "payID:" + ((PayItemInfo) list.get(i)).getPayId() + "--");
                switch (((PayItemInfo) list.get(i)).getPayId()) {
                    case 32:
                        LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", "移动支付宝");
                        zhifubaoStr.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                        if (!activity.isCash) {
                            activity.payChannels.add(zhifubaoStr);
                        } else if (zhifubaoStr.getIsCanUseCash() == 1) {
                            activity.payChannels.add(zhifubaoStr);
                        }
                        break;
                    case 116:
                        LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", "移动U联官方");
                        unipayOfficial.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                        if (!activity.isCash) {
                            activity.payChannels.add(unipayOfficial);
                        } else if (unipayOfficial.getIsCanUseCash() == 1) {
                            activity.payChannels.add(unipayOfficial);
                        }
                        break;
                    case 92:
                        LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", "移动U联一键支付");
                        unipayOneKey.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                        if (!activity.isCash) {
                            activity.payChannels.add(unipayOneKey);
                        } else if (unipayOneKey.getIsCanUseCash() == 1) {
                            activity.payChannels.add(unipayOneKey);
                        }
                        break;
                    case 99:
                        // G coin is never offered while topping up G coin itself.
                        if (activity.fromGCoin) {
                            break;
                        }
                        // payAmount must be non-empty here. This takes its last character, e.g.
                        // "1.50" gives "0".
                        String subYaunStr = activity.payAmount.substring(activity.payAmount.length() - 1, activity.payAmount.length());
                        double realPayAmount = Double.valueOf(ActivityUtils.getRealPayAmount(activity.payAmount));
                        // Shown only for small amounts (real amount of 2 or less) that end in "0".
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
                        // Needs at least 1; payAmount must parse as a number, or parseFloat
                        // throws.
                        if (Float.parseFloat(activity.payAmount) >= 1) {
                            LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", activity.payAmount + "盛付通");
                            shenpayWangyin.setIsCanUseCash(((PayItemInfo) list.get(i)).getIsCanUseCash());
                            if (!activity.isCash) {
                                activity.payChannels.add(shenpayWangyin);
                            } else if (shenpayWangyin.getIsCanUseCash() == 1) {
                                activity.payChannels.add(shenpayWangyin);
                            }
                        }
                        break;
                    case 88:
                        if ("&10&15&30&50&100&300&500&1000&".contains("&" + activity.payAmount.trim() + "&")) {
                            LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", activity.payAmount + "骏网卡支付");
                        }
                        break;
                    case 86:
                        // Written as a negation, so an amount of NaN also skips this channel; it
                        // needs at least 100.
                        if (!(Float.parseFloat(activity.payAmount) >= 100)) {
                            break;
                        }
                        LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", "mo9");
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
                        LogUtil.i("pptv-vas-sdk-PayChannelEnterActivity", "神州付移动支付");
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
                    // Ids this screen does not know are dropped.
                    default:
                }
            }

        } else {
            // A null or empty server list leaves payChannels null, and no adapter is installed.
            activity.payChannels = null;
        }

        return activity.payChannels;
    }

    /**
     * The loading view is always hidden. The adapter and click listener are installed only for a
     * non-null list, because the adapter reads payChannels.size().
     */
    protected void showPayChannels(ArrayList<PayChannelBean> channels) {
        activity.showLoading(false);
        if (channels != null) {
            activity.adapter = new PayFixedAmountChannelsActivity$HorizontalAdapter(activity);
            activity.horizontalScrollView.setAdapter(activity.adapter);
            //设置适配器 点击事件
            activity.horizontalScrollView.setOnItemClickListener(new PayFixedAmountChannelsActivity$GetPayItem$1(this));
            super.onPostExecute(channels);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true);
    }

    @Override
    protected void onPostExecute(ArrayList<PayChannelBean> payChannels) {
        showPayChannels(payChannels);
    }

}
