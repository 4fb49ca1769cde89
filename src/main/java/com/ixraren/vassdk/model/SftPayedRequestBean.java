/*
 * Builds the signed query for the call that reports a started payment. The constructor stores card
 * info, order number, token id, session id and trans no, and stamps tm in seconds. It signs those
 * raw values, then URL-encodes card info. buildQueryString later joins all seven pairs. The class
 * has no setters, so sign cannot drift from the fields after construction.
 */
package com.ixraren.vassdk.model;

import com.ixraren.vassdk.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 神州付再次调用接口
 * 作用：告诉我们神州复已经开始支付了
 * */
public class SftPayedRequestBean {

	/**
	 * 签名
	 * */
      private String sign ;
	 
	 //------------------参与生成签名的参数-------------------------------------------
	  
	  /**
	   * 卡信息
	   * */
	 private String cardInfo ;
	 
	 /**
	  * 订单ID
	  * */
	 private String orderNo ;
	 
	 /**
	  * token_id
	  * */
	 private String tokenId ;
	 
	 /**
	  * 请求sessionId
	  * */
	 private String sessionId ;
	 
	 /**
	  * transno
	  * */
	 private String transNo ;
	  //--------------------参与生成签名的参数-------------------------------------------
	 
	 
	 
	 /**
	  * 时间
	  * */
	 private String tm ;
	 
	  /**
	   * Passed to MD5Util.sign with the six key=value strings. No getter returns it.
	   */
	  private final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
	 
	 
	 public SftPayedRequestBean(String cardInfo,String orderNo,
			 					String tokenId,
			 					String sessionId,
			 					String transNo){
		 
		 this.cardInfo = cardInfo;
		 this.orderNo = orderNo ;
		 this.tokenId = tokenId ;
		 this.sessionId = sessionId ;
		 this.transNo = transNo;
		 
		 
		 this.tm = (System.currentTimeMillis() / 1000) + "" ;
		 
		 // 签名使用未编码的卡信息，之后再做 URL 编码
		 sign = buildSign(  );
		 
		 // After this, getCardInfo returns the encoded text; for example, "a b&c" becomes
		 // "a+b%26c", so an & inside card info cannot split the query.
		 try {
			this.cardInfo = URLEncoder.encode(this.cardInfo,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	 }
	 
	 
	 public String getSign() {
		return sign;
	}
	 
	 public String getTransNo(){
		 return this.transNo ;
	 }
	 
	 public String getSessionId(){
		 return this.sessionId ;
	 }
	 
	 public String getTokenId(){
		 return this.tokenId ;
	 }
	 
	 
	 public String getTm(){
		 return this.tm ;
	 }
	 

	public String getCardInfo(){
		return this.cardInfo ;
	}
	
	public String getOrderNo(){
		return this.orderNo ;
	}
	
	  /**
	   * Reads cardInfo through getCardInfo, so it must run before the constructor encodes it.
	   * Calling it afterwards would sign the encoded text instead.
	   */
	  private String buildSign(  ) {
		  List<String> signList = new ArrayList<String>() ;
		  signList.add("card_info=" + getCardInfo()) ;
		  signList.add("order_no=" + getOrderNo()) ;
		  signList.add("token_id=" + getTokenId()) ;
		  signList.add("session_id=" + getSessionId()) ;
		  signList.add("trans_no=" + getTransNo()) ;
		  signList.add("tm=" + getTm()) ;
		  return new MD5Util().sign(signList.toArray(new String[signList.size()]), SIGN_SECRET);  
	  }
	  
	  
	  /**
	   * Only card_info is encoded; the other values go in as stored, and sign comes last, giving
	   * card_info=a+b%26c&order_no=...&sign=.... trim removes only leading or trailing spaces.
	   */
	  public String buildQueryString() {
		  StringBuffer queryString = new StringBuffer();
		  
		  String cardInfo = "card_info=" + getCardInfo() ;
		  String orderNo = "order_no=" + getOrderNo() ;
		  String tokenId = "token_id=" + getTokenId() ;
		  String sessionId = "session_id=" + getSessionId() ;
		  String transNo = "trans_no=" + getTransNo() ;
		  String tm = "tm=" + getTm() ;
		  String sign = "sign=" + getSign() ;
		 
		  String signContent = cardInfo + "&" + orderNo + "&" + tokenId + "&" + sessionId + "&" + transNo + "&" + tm + "&" + sign ;
		
		  queryString.append(signContent);         
	      return queryString.toString().trim();
		}
}
