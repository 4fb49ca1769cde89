/*
 * Mutable request bean carrying a card string plus amount, gid, sid, username, sign, ext1, roid,
 * vid, chid, cid, ccid and pid. Every field is a string initialised to "", so an unset field reads
 * as empty text rather than null. The class only holds values and computes nothing, not even sign,
 * which the caller must set. Unlike the other request beans here, it has no time, coupon, discount
 * or order id.
 */
package com.ixraren.vassdk.model;

public class JWKPayReq {

    private String card = "";
    private String amount = "";
    private String gid = "";
    private String sid = "";
    private String username = "";
    /**
     * sign is stored as given; nothing here computes it or checks it against the other fields.
     */
    private String sign = "";
    private String ext1 = "";
    private String roid = "";
    private String vid = "";
    private String chid = "";
    private String cid = "";
    private String ccid = "";
    private String pid = "";


    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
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

    public String getVid() {
        return vid;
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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


}
