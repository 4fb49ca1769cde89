/*
 * Plain holder for one recharge card: title, card number, card info, sname, time, picture and
 * content text, each a String set and read through a matching setter and getter.
 */
package com.ixraren.vassdk.model;

/**
 * 
 * 描述：卡号、卡密
 * 充值时，直接显示的两项
 */
public class NumberBox {

  /**
   * Fields have package access, so other classes in this package can read or write them directly
   * and skip the setters. None is checked or defaulted, so each stays null until it is set.
   */
  String title ;
  String cardNumber ;
  String cardInfo ;
  String sname ;
  String cardTime ;
  String pic ;
  String content ;
  
  public void setContent(String content ){
	  this.content = content ;
  }
  
  public String getContent(){
	  return content ;
  }
  
  public void setTitle(String title){
	  this.title = title ;
  }
  
  public void setCardNumber(String cardNumber){
	  this.cardNumber = cardNumber ;
  }
  
  public void setCardInfo(String cardInfo){
	  this.cardInfo = cardInfo ;
  }
  
  public void setSname(String sname ){
	  this.sname = sname ;
  }
  
  public void setCardTime(String cardTime){
	  this.cardTime = cardTime ;
  }
  
  public void setPic(String pic){
	  this.pic = pic ;
  }
  //----------------------getter-------------------------
  public String getTitle(){
	  return this.title  ;
  }
  
  public String getCardNumber(){
	 return this.cardNumber ;
  }
  
  public String getCardInfo(){
	 return this.cardInfo ;
  }
  
  public String getSname( ){
	  return this.sname ;
  }
  
  public String getCardTime(){
	  return this.cardTime ;
  }
  
  public String getPic(){
	  return this.pic ;
  }
  
  
  
  
}
