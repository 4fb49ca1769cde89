/*
 * Mutable request bean for one payment request, holding itemName, appId, amount, gid, sid,
 * username, sign, ext1, roid, pid, vid, chid, coupon, discount, orderId, cid and ccid. Every field
 * is a string initialised to "", so a field that is never set reads as empty text rather than
 * null; only an explicit null argument to a setter makes it null. Nothing is computed, parsed or
 * validated here: amount, coupon and discount stay text, and sign is stored exactly as the caller
 * provides it.
 */
package com.ixraren.vassdk.model;

public class Mo9Reqbean {

    /**
     * itemName and appId are the fields this bean adds beyond the amount, id and coupon fields it
     * shares with CFTReqBean.
     */
    private String itemName = "";
    private String appId = "";
    private String amount = "";
    private String gid = "";
    private String sid = "";
    private String username = "";
    private String sign = "";
    private String ext1 = "";
    private String roid = "";
    private String pid = "";
    private String vid = "";
    private String chid = "";

    /**
     * coupon, discount and orderId start empty like the other fields, so a request built without a
     * coupon still carries "" for each.
     */
    private String coupon = "";
    private String discount = "";
    private String orderId = "";

    private String cid = "";
    private String ccid = "";

    public String getVid() {
        return vid;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getRoid() {
        return roid;
    }

    public void setRoid(String roid) {
        this.roid = roid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
