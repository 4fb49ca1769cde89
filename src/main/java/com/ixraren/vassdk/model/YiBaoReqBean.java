/*
 * Mutable request bean that carries card, account, order and pricing fields through plain getters
 * and setters, with no validation and no link between fields. Callers fill it through the setters
 * and read it back whole; nothing here requires the calls in any order.
 */
package com.ixraren.vassdk.model;

public class YiBaoReqBean {

    /**
     * amount, cid, ccid, coupon and discount start as empty strings, while every other String
     * field starts as null, so a reader has to handle both empty and null values.
     */
    private String amount = "";
    /**
     * payMoney is an int that defaults to 50 and is kept apart from the String amount; setting one
     * never updates the other.
     */
    private int payMoney = 50;
    /**
     * cardType defaults to 0 until set.
     */
    private int cardType;
    private String cardNumber;
    /**
     * The password is stored and returned as the reference given, with no masking in this class.
     */
    private String password;
    private String gid;
    private String cid = "";
    private String sid;
    private String ccid = "";
    private String username;
    private String version;
    private String coupon = "";
    private String discount = "";
    private String rid;
    private String extra;
    private String pid;
    /**
     * orderId has no default and stays null until setOrderId is called.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
