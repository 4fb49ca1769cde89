/*
 * Serializable record of one payment outcome: a type code (success 0, fail 1, wait 2), a message,
 * an order number and an amount. It renders either as a pipe-joined string for logs or as a JSON
 * object built by hand. Fields start as type 0, empty strings and 0.0, so a default instance reads
 * as a success with no order.
 */
package com.ixraren.vassdk.plug.model;

import org.json.JSONObject;

import java.io.Serializable;

public class PayResult  implements Serializable{
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 4878342201203088592L;
	/**成功**/
	public static final int TYPE_SUCCESS = 0;
	/**失败**/
	public static final int TYPE_FAIL = 1;
	/**等待**/
	public static final int TYPE_WAIT = 2;
	/**结果类型**/
	private int type = 0;
	/**结果**/
	private String message = "";
	/**订单号**/
	private String orderNumber = "";
	/**支付价格**/
	private float payAmount = 0.0f;
	
	
	public PayResult(){
		
	}
	
	/**
	 * The money argument is stored in payAmount, which toJson writes under the key payMoney.
	 */
	public PayResult(int type, String message, String orderNumber, float money){
		this.type = type;
		this.message = message;
		this.orderNumber = orderNumber;
		this.payAmount = money;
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
    	// Fields are joined as orderNumber|payAmount|type|message, for example "A1|6.0|0|ok".
    	StringBuilder sb = new StringBuilder();
    	sb.append(orderNumber)
    	.append("|").append(payAmount)
    	.append("|").append(type)
    	.append("|").append(message);
    	return sb.toString();
    }
	
	/**
	 * Builds the JSON by concatenation. orderNumber and message pass through JSONObject.quote,
	 * which quotes and escapes them. payMoney and type are written as quoted strings, not numbers,
	 * so order A1, amount 6.0, type 0 and message ok give
	 * {"orderNumber":"A1","payMoney":"6.0","type":"0","message":"ok"}.
	 */
	public String toJson(){
		String s = "";
		s += "{\"orderNumber\":";
		s += JSONObject.quote(getOrderNumber());
		s += ",\"payMoney\":\"";
		s += String.valueOf(getPayAmount());
		s += "\",\"type\":\"";
		s += String.valueOf(getType());
		s += "\",\"message\":";
		s += JSONObject.quote(getMessage());
		s += "}";
		return s;
	}
};
