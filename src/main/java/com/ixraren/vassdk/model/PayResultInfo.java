/*
 * Serializable holder for a payment result's message and status, both Strings. The fixed
 * serialVersionUID keeps serialized instances readable as long as the fields stay compatible.
 */
package com.ixraren.vassdk.model;

import java.io.Serializable;

/**
 * pay service
 * 支付结果返回
 */
public class PayResultInfo implements Serializable{
	
	/**
	 * 
	 * 对象序列化的唯一标示
	 * 
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 支付返回的提示信息
	 * 
	 * */
	private String message ;
	
	
	private String status;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "PayResultInfo [message=" + message + ", status=" + status + "]";
	}

	
}
