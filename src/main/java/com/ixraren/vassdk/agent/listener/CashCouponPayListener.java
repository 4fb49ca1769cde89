/*
 * Callbacks for a coupon payment: a start hook, a result with two CashCouponBean lists, and an
 * error message.
 */
package com.ixraren.vassdk.agent.listener;

import com.ixraren.vassdk.model.CashCouponBean;

import java.util.List;

/**
 * 抵扣券支付回掉接口方法
 */
public interface CashCouponPayListener {
    public void onPreExecute();
    public void onPostExecute(List<CashCouponBean> mRes, List<CashCouponBean> errorRes);
    public void onPostError(String msg);

}
