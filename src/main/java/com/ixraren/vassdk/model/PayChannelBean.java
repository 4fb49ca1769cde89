/*
 * Describes one payment method offered to the user: icon resource, title, description, type and
 * whether a cash card may be used. The TYPE_CODE_ constants are the values type is meant to hold.
 * They are a different number set from PayConstants.PAY_TYPE_CODE_, so the two must not be mixed.
 */
package com.ixraren.vassdk.model;

/**
 * 支付渠道类
 */
public class PayChannelBean {

  /** 可以支持星云 */
  public final static int TYPE_CODE_A = 32;
  
  /** 支付宝 */
  public final static int TYPE_CODE_B = 31;
  
  /** 银联 */
  public final static int TYPE_CODE_C = 92;
  
  /** 微信 */
  public final static int TYPE_CODE_D = 116;
  
  /** 盛付通 */
  public final static int TYPE_CODE_E = 118;
  
  /** 财付通 */
  public final static int TYPE_CODE_F = 70;
  
  /** 财付通H5 */
  public final static int TYPE_CODE_G = 86;
  
  /** 财付通移动 通用 */
  public final static int TYPE_CODE_H = 88;
  
  /** G币 */
  public final static int TYPE_CODE_I = 90;
  
  /** 现金 */
  public final static int TYPE_CODE_J = 94;
  
  /** MO9 自营支付 */
  public final static int TYPE_CODE_K = 99;  
  
  /** 京东支付 */
  public final static int TYPE_CODE_L = 113;
  
  
  /**
   * The no-argument constructor leaves logoResource and type at -1 and both strings empty, which
   * callers can test to spot an unset bean.
   */
  private int logoResource = -1;//支付方式图标资源id
  
  private String payName = "";//主标题
  
  private String decrible = "";//描述
  
  /**
   * 支付方式类型，取值为 TYPE_CODE_A ~ TYPE_CODE_L
   */
  private int type  = -1;
  
  /**
   * 是否可以使用现金卡支付
   * Description:  1 可以 2 不可以
   */
  private int canUseCash ;
  
  /**
   * Arguments come as logo, type, name, description. Logo and type are both int, so swapping them
   * compiles silently.
   */
  public PayChannelBean(int logoResource,int type,String payName,String decrible){
	  this.type = type;
	  this.logoResource = logoResource;
	  this.payName = payName;
	  this.decrible = decrible;
  }
  
  public PayChannelBean(){
  }
  /**
   * Returns 0 until setIsCanUseCash runs, which is neither the 1 nor the 2 that the field comment
   * allows.
   */
  public int getIsCanUseCash(){
	  return this.canUseCash ;
  }
  
  public void setIsCanUseCash(int canUseCash){
	  this.canUseCash = canUseCash ;
  }
public int getLogoResource() {
	return logoResource;
}
public void setLogoResource(int logoResource) {
	this.logoResource = logoResource;
}
public String getPayName() {
	return payName;
}
public void setPayName(String payName) {
	this.payName = payName;
}
public String getDecrible() {
	return decrible;
}
public void setDecrible(String decrible) {
	this.decrible = decrible;
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}

}
