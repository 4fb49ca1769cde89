/*
 * Sends an order-creation request built from an SftGetOrderRequestBean to a fixed HTTPS endpoint
 * through HttpUtils.httpGets and returns the raw response text without parsing it. Required fields
 * always go into the parameter Bundle. Optional fields go in only when their value is non-empty. A
 * nested commonParams Bundle carries the platform, SDK and API values, the CfgUtil channel and
 * device values, and the bean's order id.
 */
package com.ixraren.auth.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.SftGetOrderRequestBean;

public class SftGetOrderHandler {
    /**
     * Returns whatever HttpUtils.httpGets yields for the endpoint, with no status check here. The
     * parameter Bundle and a parallel key=value&... string are filled in the same key order, one
     * field at a time.
     */
    public static String requestOrder(SftGetOrderRequestBean bean,Boolean isHttps){
        Bundle params =new Bundle();
        StringBuilder stringBuilder=new StringBuilder();
        // amount, card_value, inst_code, pay_channel, pay_type, pid, sid, tm and username are
        // always put into the Bundle, even when their getter returns null.
        stringBuilder.append("amount="+bean.getAmount());
        stringBuilder.append("&");
        params.putString("amount",bean.getAmount());

        stringBuilder.append("card_value="+bean.getCardValue());
        stringBuilder.append("&");
        // Appending "" turns the card value into a String, so a null getter result is stored as
        // the text "null" rather than as a null entry.
        params.putString("card_value",bean.getCardValue()+"");

        // TextUtils.isEmpty treats null and "" alike, so an unset optional field leaves its key
        // out of the Bundle entirely, not present with an empty value.
        if(!TextUtils.isEmpty(bean.getCcid())){
            stringBuilder.append("ccid="+bean.getCcid());
            stringBuilder.append("&");
            params.putString("ccid",bean.getCcid());
        }

        if(!TextUtils.isEmpty(bean.getCid()+"")){
            stringBuilder.append("cid="+bean.getCid());
            stringBuilder.append("&");
            params.putString("cid",bean.getCid());
        }

        if(!TextUtils.isEmpty(bean.getChid())){
            stringBuilder.append("chid="+bean.getChid());
            stringBuilder.append("&");
            params.putString("chid",bean.getChid());
        }

        if(!TextUtils.isEmpty(bean.getCoupon())){
            stringBuilder.append("coupon="+bean.getCoupon());
            stringBuilder.append("&");
            params.putString("coupon",bean.getCoupon());
        }

        if(!TextUtils.isEmpty(bean.getDiscount())){
            stringBuilder.append("discount="+bean.getDiscount());
            stringBuilder.append("&");
            params.putString("discount",bean.getDiscount());
        }

        if(!TextUtils.isEmpty(bean.getExt1())){
            stringBuilder.append("ext1="+bean.getExt1());
            stringBuilder.append("&");
            params.putString("ext1",bean.getExt1());
        }

        if(!TextUtils.isEmpty(bean.getGid())){
            stringBuilder.append("gid="+bean.getGid());
            stringBuilder.append("&");
            params.putString("gid",bean.getGid());
        }

        stringBuilder.append("inst_code="+bean.getInstCode());
        stringBuilder.append("&");
        params.putString("inst_code",bean.getInstCode());

        stringBuilder.append("pay_channel="+bean.getPayChannel());
        stringBuilder.append("&");
        params.putString("pay_channel",bean.getPayChannel());

        stringBuilder.append("pay_type="+bean.getPayType());
        stringBuilder.append("&");
        params.putString("pay_type",bean.getPayType());

        stringBuilder.append("pid="+bean.getPid());
        stringBuilder.append("&");
        params.putString("pid",bean.getPid());

        if(!TextUtils.isEmpty(bean.getRoid())){
            stringBuilder.append("roid="+bean.getRoid());
            stringBuilder.append("&");
            params.putString("roid",bean.getRoid());
        }

        stringBuilder.append("sid="+bean.getSid());
        stringBuilder.append("&");
        params.putString("sid",bean.getSid());

        stringBuilder.append("tm="+bean.getTm());
        stringBuilder.append("&");
        params.putString("tm",bean.getTm());

        // username is the last always-present field, so it gets no trailing "&". The optional vid
        // and sign that follow put the separator before their own pair instead.
        stringBuilder.append("username="+bean.getUsername());
        params.putString("username",bean.getUsername());

        if(!TextUtils.isEmpty(bean.getVid())){
            stringBuilder.append("&");
            stringBuilder.append("vid="+bean.getVid());
            params.putString("vid",bean.getVid());
        }

        // sign is taken from the bean as already computed. Nothing in this method calculates or
        // checks it.
        if(!TextUtils.isEmpty(bean.getSign())){
            stringBuilder.append("&");
            stringBuilder.append("sign="+bean.getSign());
            params.putString("sign",bean.getSign());
        }


        // Common values travel as one nested Bundle under the key commonParams, kept apart from
        // the order fields. How they are encoded on the wire is left to HttpUtils.
        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        // Unlike the other common values, SDKORDERID comes from the bean rather than CfgUtil. It
        // ties this request to the caller's order id.
        commonParamsBundle.putString("SDKORDERID",bean.getOrderId());

        params.putBundle("commonParams", commonParamsBundle);
        String _url = "https://pay.vas.examplecorp.example/app/mobile/sft_m";
        // The response string is returned as is, including whatever HttpUtils gives back when the
        // request fails.
        String result = HttpUtils.httpGets(_url, params);
        return result;
    }
}
