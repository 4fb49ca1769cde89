/*
 * Public fields of a reply: order number, status, message and sign.
 */
package com.ixraren.vassdk.model;

/**
 * 
 * 描述：神州付 调起支付后，返回的数据
 */
public class SftPayedResponse {
	
	 public String orderNo;
	 
	 public int status ;
	 
	 public String message ;
	 
	 public String sign ; 
 
}
