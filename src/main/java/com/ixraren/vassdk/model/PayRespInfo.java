/*
 * Mutable holder for a pay-service reply: order number, message and int status, set after the
 * empty constructor runs. toString prints all three on one line for logs.
 */
package com.ixraren.vassdk.model;

/**
 * pay service
 * 支付服务调用接口
 */
public class PayRespInfo {

	
	private String orderNo;
	private String message;
	private int status;
	
	public PayRespInfo(){
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}


	@Override
	public String toString() {
		return "PayRequestInfo [orderNo=" + orderNo + ", message=" + message + ", status=" + status + "]";
	}
	
}
