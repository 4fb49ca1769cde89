/*
 * Serializable bean describing one cash coupon: id, card number, ctype, money as a string, an int
 * limit, start and end times as strings, source, an int rest, a long fetch time, an int stat, and
 * sid and gid strings. Several accessor names differ from the field they touch, so code that maps
 * data onto this bean must use the accessor names as they stand.
 */
package com.ixraren.vassdk.model;

import java.io.Serializable;

public class CashCouponBean implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 146545457454578L ;

    private String couponId;
    private String cardNo;
    private String ctype;
    private String money;
    private int limit;
    private String tmStart;
    private String tmEnd;
    private String source;
    private int  rest;
    private long tmFetch ;
    private int stat;
    private  String sid;
    private  String gid;


    public CashCouponBean() {
        super();
    }

    /**
     * getId and setId read and write couponId.
     */
    public String getId() {
        return couponId;
    }
    public void setId(String id) {
        this.couponId = id;
    }
    public int getStat() {
        return stat;
    }
    public void setStat(int stat) {
        this.stat = stat;
    }
    public String getCardno() {
        return cardNo;
    }
    /**
     * setCarno writes cardNo, while the matching getter is getCardno.
     */
    public void setCarno(String cardno) {
        this.cardNo = cardno;
    }
    public String getCtype() {
        return ctype;
    }
    public void setCtype(String ctype) {
        this.ctype = ctype;
    }
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public int getLimit() {
        return limit;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
    /**
     * The tm_-style accessors map onto tmStart, tmEnd and tmFetch; tmFetch is a long, while start
     * and end are strings.
     */
    public String getTm_start() {
        return tmStart;
    }
    public void setTm_start(String tmStart) {
        this.tmStart = tmStart;
    }
    public String getTm_end() {
        return tmEnd;
    }
    public void setTm_end(String tmEnd) {
        this.tmEnd = tmEnd;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public int getRest() {
        return rest;
    }
    public void setRest(int rest) {
        this.rest = rest;
    }
    public long getTm_fetch() {
        return tmFetch;
    }
    public void setTm_fetch(long tmFetc) {
        this.tmFetch = tmFetc;
    }
    public String getSid() {
        return sid;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Exposes the serialization id constant through a static getter.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
