/*
 * Public fields for an order reply: order id, the pay type, channel and inst code sent back,
 * message, status and sign.
 */
package com.ixraren.vassdk.model;

public class SftGetOrderResponse {
	
	/**
	 * 订单号
	 */
	public String orderId ;
	
	/**
	 * 返回的支付接口
	 */
	public String payType ;
	
	/**
	 * 返回的支付渠道
	 */
	public String payChannel ;
	
	/**
	 * 返回的通道
	 */
	public String instCode ;
	
	/**
	 * 
	 * 消息信息
	 */
	public String message ;
	
	/**
	 * 请求状态码
	 * status == 1 表示请求成功
	 * */
	public int status ;
	
	/**
	 * 后台返回的签名sign
	 * */
	public String sign ;
}
