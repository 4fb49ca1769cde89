/*
 * Carries one payment outcome: a status code from the three TYPE_ constants, an order number, an
 * amount and a message. It implements Serializable, and it offers a pipe-separated string and a
 * JSON string of the same four values.
 */
package com.ixraren.vassdk.agent.model;

import java.io.Serializable;

/**
 * 支付返回结果 orderNumber 订单号，payAmount 支付金额，type 支付类型{@link #TYPE_PAY_SUCCESS} {@link #TYPE_PAY_WAIT} {@link #TYPE_PAY_FAIL}，message 附加信息
 *
 */
public class PayResult implements Serializable {

	/**
	 * Fixed serial id; changing it makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 4878342201203088592L;
	// 支付失败
	public static final int TYPE_PAY_FAIL = 0;
	// 支付成功
	public static final int TYPE_PAY_SUCCESS = 1;
	// 等待处理
	public static final int TYPE_PAY_WAIT = 2;

	/** 支付类别 */
	private int type;
	private String message;
	/** 订单号 */
	private String orderNumber;
	/** 支付金额 */
	private float payAmount;

	/**
	 * Starts as a failure with empty strings and a zero amount, so an unset result never reads as
	 * success.
	 */
	public PayResult() {
		this.type = TYPE_PAY_FAIL;
		message = "";
		orderNumber = "";
		payAmount = 0;
	}

	/**
	 * Stores the four values as given; t is not checked against the TYPE_ constants.
	 */
	public PayResult(int t, String msg, String orderNo, float amount) {
		this.type = t;
		this.message = msg;
		this.orderNumber = orderNo;
		this.payAmount = amount;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public float getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(float payAmount) {
		this.payAmount = payAmount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Order is orderNumber|payAmount|type|message, e.g. order "A1", amount 6.0f, type success
		// and message "ok" give A1|6.0|1|ok.
		return orderNumber + "|" + payAmount + "|" + type + "|" + message;
	}

	/**
	 * Writes the amount under the key payMoney, not payAmount, and quotes every value, numbers
	 * included; e.g. the default instance gives
	 * {"orderNumber":"","payMoney":"0.0","type":"0","message":""}.
	 */
	public String toJsonString() {
		StringBuffer str = new StringBuffer();
		str.append("");
		str.append("{");
		str.append("\"orderNumber\":\"").append(getOrderNumber()).append("\",");
		str.append("\"payMoney\":\"").append(String.valueOf(getPayAmount())).append("\",");
		str.append("\"type\":\"").append(String.valueOf(getType())).append("\",");
		str.append("\"message\":\"").append(getMessage()).append("\"");
		str.append("}");
		return str.toString();
	}

}
