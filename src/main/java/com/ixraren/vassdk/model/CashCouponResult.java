/*
 * Parses a JSON response into a CashCouponResult holding status, message and the coupon_pop
 * integer; parseResponse delegates to parseCoupon.
 */
package com.ixraren.vassdk.model;

import org.json.JSONObject;

public class CashCouponResult extends BaseNetResponse {

    // 返回数据中的 "coupon_pop" 字段
    public int couponPop;
    public CashCouponResult parseCoupon(JSONObject json) {
        if (json != null) {
            // A new object is returned rather than filling this one, and its data field is left
            // null. Missing keys give 0 for status and couponPop and "" for message, and a null
            // json returns null.
            CashCouponResult coupon = new CashCouponResult();
            coupon.status = json.optInt("status");
            coupon.message = json.optString("message");
            coupon.couponPop = json.optInt("coupon_pop");
            return coupon;
        }
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return parseCoupon(json);
    }
}
