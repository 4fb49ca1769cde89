/*
 * Holds BASE_URL, on which the Tenpay and Mo9 order classes also build their paths, and posts form
 * fields to paths under it. requestJunPay sends the card and order fields of a JWKPayReq. The two
 * queries share query, which sends only the order id as oid, and differ only in their path.
 */
package com.ixraren.auth.http;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.model.JWKPayReq;

/**
 * Order calls of the pay host: the Jun card order and the order queries that the card, Mo9, Tenpay and G-coin
 * payments poll. Each returns the server's JSON text, or null when the request fails.
 */
public class JunPayReqHanlder {
    /**
     * Package-private so the other pay request classes in this package can append their own paths;
     * changing it moves all of them.
     */
    static final String BASE_URL = "http://pay.vas.example/api/pay/";

    public static String requestJunPay(JWKPayReq req) {
        Bundle params = new Bundle();
        // Unlike the Tenpay and Mo9 orders, this order sends no time, coupon, discount or
        // sdk_order_id field.
        params.putString("card", req.getCard());
        params.putString("amount", req.getAmount());
        params.putString("gid", req.getGid());
        params.putString("sid", req.getSid());
        params.putString("username", req.getUsername());
        params.putString("ext1", req.getExt1());
        params.putString("roid", req.getRoid());
        params.putString("pid", req.getPid());
        params.putString("cid", req.getCid());
        params.putString("ccid", req.getCcid());
        params.putString("chid", req.getChid());
        params.putString("vid", req.getVid());
        return HttpUtils.httpPost(BASE_URL + "jun", params);
    }

    /** status 1 paid, 2 processing, 0 pending, -1 failed; "result" holds the same status as a JSON string. */
    public static String queryOrderStatus(String orderId) {
        return query("order_status", orderId);
    }

    /** status 1 paid, 2 processing, 0 pending, -1 failed, and a message. */
    public static String queryOrder(String orderId) {
        return query("order_query", orderId);
    }

    /**
     * call is the path under BASE_URL: "order_query" posts to BASE_URL + "order_query" with the
     * single field oid.
     */
    private static String query(String call, String orderId) {
        Bundle params = new Bundle();
        params.putString("oid", orderId);
        return HttpUtils.httpPost(BASE_URL + call, params);
    }
}
