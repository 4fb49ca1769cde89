/*
 * Holds one payment channel entry: its id kept as text, an icon string and a cash-coupon flag.
 * setPayIdAndIcon sets the first two in one call.
 */
package com.ixraren.vassdk.model;

/**
 * 
 * 支付渠道的信息
 *
 */
public class PayItemInfo {
	
	/**
	 * 支付渠道的ID
	 */
	private String payId ;
	
	/**
	 * 支付渠道的图标
	 */
	private String payIcon ;
	
	/**
	 * 是否可以使用现金券
	 * isCanUseCash = 1 可以使用
	 * isCanUseCash = 2 不可以使用
	 */
	private int isCanUseCash ;
	
	public int getIsCanUseCash(){
		return this.isCanUseCash ;
	}
	
	public void setIsCanUseCash(int isCanUseCash){
		this.isCanUseCash = isCanUseCash ;
	}
	/**
	 * 设值
	 * @param payId
	 * @param payIcon
	 */
	public void setPayIdAndIcon(String payId,String payIcon){
		this.payId = payId ;
		this.payIcon = payIcon ;
	}
	
	public void setPayId(String payId){
		this.payId =  payId;
	}
	
	public void setPayIcon(String payIcon){
		this.payIcon = payIcon ;
	}

	/**
	 * Parses the stored text on every call; for example, "31" gives 31. A null, empty or
	 * non-numeric id throws NumberFormatException.
	 */
	public int getPayId() {
		return Integer.parseInt(payId);
	}

	public String getPayIcon() {
		return payIcon;
	}
	
}
