/*
 * One selectable recharge amount: a display string, the card's int value and a choiced flag.
 * setValues sets all three together, and setChoiced sets the flag alone.
 */
package com.ixraren.vassdk.model;

public class PayAmountItemInfo {
	
	/**
	 * 卡的金额
	 * */
	private String amountChoice ;
	
	/**
	 * 卡的实际价值
	 * */
	private int amount ;
	
	/**
	 * 是都可以选择
	 * */
	private Boolean choiced ;
	
	/**
	 * 设值
	 * @param amountChoice
	 * @param amount
	 * @param choiced
	 */
	public void setValues(String amountChoice ,int amount ,Boolean choiced){
		this.amountChoice = amountChoice ;
		this.amount = amount ;
		this.choiced = choiced ;
	}
	
	public void setChoiced(Boolean choiced){
		this.choiced = choiced ;
	}

	//------------------getter-------------------------------------
	public String getAmountChoice() {
		return amountChoice;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Returns null until setValues or setChoiced runs, so unboxing it into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getChoiced() {
		return choiced;
	}
	
}
