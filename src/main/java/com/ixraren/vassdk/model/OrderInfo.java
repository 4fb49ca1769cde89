/*
 * Public-field holder for an order reply: status, code, message, order number, sign and url.
 */
package com.ixraren.vassdk.model;

public class OrderInfo {
	
	public int status;
	public String message;
	public String orderNo;
	public String sign;
	
	/**
	 * 
	 * 电信sdk支付的链接
	 * 由后台返回
	 * 
	 * */
	public String url ;
	
	/**
	 * 返回的状态码
	 */
	public int code ;

}
