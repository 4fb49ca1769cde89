/*
 * Posts a Mo9Reqbean's item and order fields to the mo9 path under the pay host's BASE_URL.
 * Returns the answer text as received.
 */
package com.ixraren.auth.http;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.model.Mo9Reqbean;

/**
 * Creates a Mo9 order. The answer's "result" is the Mo9 pay page, whose "invoice" parameter is the order id.
 */
public class Mo9PayReq {
    /**
     * Built from JunPayReqHanlder.BASE_URL once, when the class loads.
     */
    private static final String URL = JunPayReqHanlder.BASE_URL + "mo9";

    public static String requestMo9Pay(Mo9Reqbean bean) {
        Bundle params = new Bundle();
        // item_name and app_id are sent only by this order. The remaining fields match the Tenpay
        // order except that no time is sent.
        params.putString("item_name", bean.getItemName());
        params.putString("app_id", bean.getAppId());
        params.putString("amount", bean.getAmount());
        params.putString("gid", bean.getGid());
        params.putString("sid", bean.getSid());
        params.putString("username", bean.getUsername());
        params.putString("ext1", bean.getExt1());
        params.putString("roid", bean.getRoid());
        params.putString("pid", bean.getPid());
        params.putString("cid", bean.getCid());
        params.putString("ccid", bean.getCcid());
        params.putString("chid", bean.getChid());
        params.putString("vid", bean.getVid());
        params.putString("coupon", bean.getCoupon());
        params.putString("discount", bean.getDiscount());
        params.putString("sdk_order_id", bean.getOrderId());
        return HttpUtils.httpPost(URL, params);
    }
}
