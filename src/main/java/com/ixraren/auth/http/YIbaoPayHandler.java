/*
 * Submits a card payment and checks an order's status against fixed HTTPS endpoints, signing each
 * request with an MD5 digest over its fields plus a class-held key. requestPay builds a key=value
 * string in a fixed order, optionally prefixed with amount, hashes it with SIGN_KEY, then posts
 * the same values through HttpUtils.httpPost. Those values go in a Bundle alongside a nested
 * commonParams Bundle. checkOrder signs the order id and a timestamp with CHECK_KEY. Both methods
 * return the raw response text.
 */
package com.ixraren.auth.http;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.MD5;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.YiBaoReqBean;

public class YIbaoPayHandler {
    private static final String TAG = "examplecorp-vas-sdk-YIbaoPayHandler";
    private static String SIGN_KEY = "YOUR_SHENZHOUFU_SIGN_KEY";
    private static String CHECK_KEY = "YOUR_CHECK_KEY";

    private static String KEY_GID = "gid";
    private static String KEY_SID = "sid";
    private static String KEY_ROID = "roid";
    private static String KEY_USERNAME = "username";
    private static String KEY_CARD_MONEY = "card_money";
    private static String KEY_TPP_ID = "tpp_id";
    private static String KEY_CARD_NO = "card_no";
    private static String KEY_CARD_PWD = "card_pwd";
    private static String KEY_EXTRA = "extra";
    private static String KEY_TIME = "time";
    private static String KEY_SIGN = "sign";
    private static String KEY_COUPON = "coupon";
    private static String KEY_DISCOUNT = "discount";

    /**
     * Returns the millisecond epoch time as a decimal string. Each caller takes it once and uses
     * that one value both as the sent time field and inside the signed text.
     */
    private static String getTime() {
        return System.currentTimeMillis() + "";
    }
    
    /**
     * When appointMoney is true, amount is both sent and signed; otherwise it is neither. Unboxing
     * throws NullPointerException if appointMoney is null.
     */
    public static String requestPay(YiBaoReqBean bean,Boolean appointMoney) {
        String now = getTime();
        StringBuffer extraBuff = new StringBuffer();
        // extra joins six values with commas: the bean's extra, cid and ccid, two fixed tags, and
        // the version. For example, extra "x", cid "1", ccid "2" and version "3" give
        // "x,1,2,mobile,aph,3". The same string is signed and sent.
        extraBuff.append(bean.getExtra()).append(",").append(bean.getCid()).append(",").append(bean.getCcid()).append(",")
                .append("mobile").append(",").append("aph").append(",").append(bean.getVersion());
        // Keys are in alphabetical order. roid takes bean.getRid() and tpp_id takes
        // bean.getCardType(). The digest only matches the sent Bundle when every value here is the
        // same one put into the Bundle below.
        String string_pre = String.format(
                "card_money=%s&card_no=%s&card_pwd=%s&coupon=%s&discount=%s&extra=%s&gid=%s&pid=%s&roid=%s&sid=%s&time=%s&tpp_id=%s&username=%s",
                bean.getPayMoney(), bean.getCardNumber(), bean.getPassword(), bean.getCoupon(), bean.getDiscount(), extraBuff.toString(), bean.getGid(),
                bean.getPid(), bean.getRid(), bean.getSid(), now, bean.getCardType(), bean.getUsername());
        Bundle params = new Bundle();
        if(appointMoney){
            /**
             * 增加指定支付金额参数
             */
            params.putString("amount",bean.getAmount());
            // This replaces the string built above rather than extending it. Putting amount first
            // keeps the keys in alphabetical order.
            string_pre = String.format(
                    "amount=%s&card_money=%s&card_no=%s&card_pwd=%s&coupon=%s&discount=%s&extra=%s&gid=%s&pid=%s&roid=%s&sid=%s&time=%s&tpp_id=%s&username=%s",
                    bean.getAmount(),bean.getPayMoney(), bean.getCardNumber(), bean.getPassword(), bean.getCoupon(), bean.getDiscount(), extraBuff.toString(), bean.getGid(),
                    bean.getPid(), bean.getRid(), bean.getSid(), now, bean.getCardType(), bean.getUsername());
        }
        // SIGN_KEY is appended straight after the last pair with no separator. The MD5_32 result
        // is sent without lowercasing, unlike in checkOrder.
        String md5 = MD5.MD5_32(string_pre + SIGN_KEY);
        
        params.putString(KEY_GID, bean.getGid());
        params.putString(KEY_SID, bean.getSid());
        params.putString(KEY_ROID, bean.getRid());
        params.putString(KEY_USERNAME, bean.getUsername());
        // The "" concatenation turns the card type into a String, just as %s did in the signed
        // text.
        params.putString(KEY_TPP_ID, bean.getCardType() + "");
        params.putString(KEY_CARD_NO, bean.getCardNumber());
        params.putString(KEY_CARD_PWD, bean.getPassword());
        params.putString(KEY_COUPON, bean.getCoupon());
        params.putString(KEY_DISCOUNT, bean.getDiscount());
        params.putString(KEY_CARD_MONEY, bean.getPayMoney() + "");
        params.putString(KEY_TIME, now);
        params.putString(KEY_EXTRA, extraBuff.toString());
        params.putString("pid", bean.getPid());
        params.putString(KEY_SIGN, md5);
        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        commonParamsBundle.putString("SDKORDERID", bean.getOrderId());

        params.putBundle("commonParams", commonParamsBundle);
        String _url = "https://pay.vas.examplecorp.example/app/mobile/shenzhoufu";
        // Unlike the Sft handlers, this request goes out as a POST.
        String result = HttpUtils.httpPost(_url, params);
        return result;
    }

    public static String checkOrder(String orderId) {
        String time = getTime();
        // The digest covers the order id, then the time, then CHECK_KEY, joined with no
        // separators, and is lowercased before sending.
        String md5 = MD5.MD5_32(orderId + time + CHECK_KEY).toLowerCase();
        Bundle params = new Bundle();
        params.putString("oid", orderId);
        params.putString("time", time);
        params.putString("sign", md5);

        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        params.putBundle("commonParams", commonParamsBundle);

        String _url = "https://pay.vas.examplecorp.example/api/yeepay/check.php";
        String result = HttpUtils.httpPost(_url, params);
        return result;
    }
}
