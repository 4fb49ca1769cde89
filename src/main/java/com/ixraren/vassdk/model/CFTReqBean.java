/*
 * Mutable request bean for one payment request, holding a long time plus string fields named
 * amount, gid, sid, username, sign, ext1, roid, vid, chid, cid, ccid, pid, coupon, discount and
 * orderId. Every string starts as "" and time starts as 0, so a field that is never set still
 * reads as a non-null empty value; only an explicit setter call with null makes it null. No field
 * is checked or derived here, and the bean just carries values to the code that builds the
 * request.
 */
package com.ixraren.vassdk.model;

public class CFTReqBean {
	/**
	 * time stays 0 until setTime is called; no clock value is filled in automatically.
	 */
	private long time = 0;
	private String amount = "";
	private String gid = "";
	private String sid = "";
	private String username = "";
	private String sign = "";
	private String ext1 = "";
	private String roid = "";
	private String vid = "";
	private String chid = "";
	private String cid = "";
	private String ccid = "";
	private String pid = "";

	/**
	 * coupon, discount and orderId are held as strings like amount, so any numeric format is left
	 * to the caller.
	 */
	private String coupon = "";
	private String discount = "";
	private String orderId = "";

	public long getTime() {
		return time;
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
	public void setTime(long time) {
		this.time = time;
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
