/*
 * Pairs two lists of CashCouponBean, list and otherList. Both are null after construction until
 * assigned, so readers must check for null.
 */
package com.ixraren.vassdk.model;

import java.util.List;

public class CashCoupnlistBean {

    public List<CashCouponBean> list;
    public List<CashCouponBean> otherList;
    public CashCoupnlistBean() {
        super();
        list = null;
        otherList = null;
    }
}
