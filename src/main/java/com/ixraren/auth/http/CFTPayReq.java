/*
 * Sends a CFTReqBean's order fields as a form post to the tenpay path on the pay host. Returns the
 * answer text unparsed; the caller reads its result and message fields.
 */
package com.ixraren.auth.http;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.model.CFTReqBean;

/**
 * Creates a Tenpay order. The answer's "result" is the Tenpay pay page and its "message" the order id.
 */
public class CFTPayReq {
    private static final String URL = JunPayReqHanlder.BASE_URL + "tenpay";

    public static String requestTenPay(CFTReqBean bean) {
        Bundle params = new Bundle();
        // time is the only field that is not a string and is sent as decimal text, so 12345
        // becomes "12345".
        params.putString("time", String.valueOf(bean.getTime()));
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
        // The SDK's own order id goes out as sdk_order_id, along with the coupon and discount
        // fields that the Jun card order does not send.
        params.putString("sdk_order_id", bean.getOrderId());
        return HttpUtils.httpPost(URL, params);
    }
}
