/*
 * One entry of a payment record list: order number, amount, payment text, time, paid flag, game
 * name, id and icon url. Each is set field by field, with no constructor arguments.
 */
package com.ixraren.vassdk.model;

public class VoucherList {
	/**
	 * Fields are package-private, so code in this package can bypass the setters.
	 */
	String orderNum;
	String payAmount;
	String payment;
	String time;
	/**
	 * Boxed Boolean that stays null until setPayed runs, so unboxing getPayed in a condition
	 * throws NullPointerException.
	 */
	Boolean payed;
	
	String gname;
	String gid;
	
	String gameIconUrl;//游戏icon
	
	
	public void setGameIconUrl(String gameIconUrl) {
		this.gameIconUrl = gameIconUrl;
	}
	public String getGameIconUrl() {
		return this.gameIconUrl;
	}
	public void setGid(String gid){
		this.gid = gid;
	}
	public void setGname(String gname){
		this.gname = gname;
	}

	public void setOrderNum(String orderNum){
		this.orderNum = orderNum;
	}
	public void setPayAmount(String payAmount){
		 this.payAmount = payAmount;
	}
	public void setPayment(String payment){
		 this.payment = payment; 
	}
	public void setTime(String time){
		 this.time = time;
	}
	public void setPayed( Boolean payed ){
		this.payed = payed;
	}
	public String getOrderNum(){
		return this.orderNum ;
	}
	public String getPayAmount(){
		return this.payAmount ;
	}
	public String getPayment() {
		return this.payment ;
	}
	public String getTime(){
		return this.time ;
	}
	public Boolean getPayed(){
		return this.payed ;
	}
	public String getGname(){
		return this.gname ;
	}
	public String getGid(){
		return this.gid ;
	}
}
