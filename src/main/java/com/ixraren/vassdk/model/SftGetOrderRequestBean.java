/*
 * Builds the signed parameter set for an order request. The constructor takes the caller's values
 * and adds the user name from AccountUtils, cid and ccid from CfgUtil, and a timestamp in seconds.
 * It maps the int pay type to three request strings through setPayTypeInfo and computes sign last,
 * from all of them. Callers then read each field through its getter to assemble the request; the
 * bean itself sends nothing.
 */
package com.ixraren.vassdk.model;

import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 盛付通 支付
 * 获取订单
 * 请求参数
 *
 */
public class SftGetOrderRequestBean {
	
	  private String payType ;    ///支付接口
	   
	  private String payChannel ; ////渠道
	 
	  private String instCode ;  ///导入码
	
	  private String amount ; ///金额
	
	  private String gid ;    //游戏id
	  
	  private String sid ;
	  
	  private String username ;  ///用户名
	  
	  private int cardValue ;   ///实际价值
	  
	  private String tm ; ///时间
	  
	  private String sign; ////签名字段
	  
	  private String ext1 ;  /////序列化字符穿
	  
	  private String roid ;//roid
	
	  private  String vid ; ////视频ID
	  
	  private String chid ;  //// 渠道id
	  
	  private String cid ; ///栏目id
	  
	  private String ccid ;   ///二级栏目id
	  
	  private String pid ; //PID
	  
	  private String coupon ; //优惠券编码
	  
	  private String discount ; //优惠券面额
	  
	  private String orderId ;
	  
	  
	  /**
	   * Secret passed to MD5Util.sign together with the key=value list. No getter returns it.
	   */
	  private final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
	  
	  /**
	   * 所有数据通过   构造函数带过来
	   */
	  public SftGetOrderRequestBean( String amount, 
			                         String sid,                 
			                         int payType,
			                         int  cardValue,
			                         String ext1, String roid,  String vid,  String chid, int pid,
			                         String coupon, String discount, String gid, String orderId){
		  
		  this.amount = amount ;
		  this.gid =  gid ;
		  this.sid = sid;
		  // Taken from the current account at construction, not passed in, so a bean built before
		  // a login change carries the old name.
		  username = AccountUtils.getUserName() ;
		  // Must run before buildSign, since inst_code, pay_channel and pay_type always go into
		  // the signed list.
		  setPayTypeInfo(payType) ;
		  this.cardValue = cardValue ;
		  this.ext1 = ext1 ;
		  this.roid = roid ;
		  this.vid = vid ;
		  this.chid = chid ;
		  cid =  CfgUtil.getCid() ;
		  ccid = CfgUtil.getCCid();
		  // Turns the int into text, which is never empty; for example, 0 becomes "0". buildSign
		  // therefore always signs pid.
		  this.pid = pid + "" ;
		  // Seconds, not milliseconds: 12345678 ms gives "12345".
		  tm = (System.currentTimeMillis() / 1000) + "" ;
		  this.coupon = coupon ;
		  this.discount = discount ;
		  this.orderId = orderId ;
		  LogUtil.d(SftGetOrderRequestBean.class.getSimpleName(), "payttype:" + payType);
		  
		  // Runs last because buildSign reads every field through getters. sign is never
		  // recomputed, so fields changed after construction, for example through setPayTypeInfo,
		  // no longer match it.
		  sign = buildSign(  );
	  }
	  
	  /**
	   * 生成签名
	   */
	  private String buildSign(  ) {
		  List<String> signList = new ArrayList<String>() ;
		  signList.add("amount=" + getAmount()) ;
		  signList.add("card_value=" + getCardValue()) ;
		  if (!TextUtils.isEmpty(getCcid())) signList.add("ccid=" + getCcid()) ;
		  if (!TextUtils.isEmpty(getCid() + "")) signList.add("cid=" + getCid());
		  // For example, with chid "" and vid null, neither chid= nor vid= appears in the list.
		  if (!TextUtils.isEmpty(getChid()) ) signList.add("chid=" + getChid()) ;
		  if (!TextUtils.isEmpty(coupon)  ) signList.add("coupon=" + getCoupon()) ;
		  if (!TextUtils.isEmpty(coupon)  ) signList.add("discount=" + getDiscount()) ;
		  if (!TextUtils.isEmpty(getExt1())) signList.add("ext1=" + getExt1()) ;
		  if (!TextUtils.isEmpty(getGid())) signList.add("gid=" + getGid()) ;
		  signList.add("inst_code=" + getInstCode()) ;
		  signList.add("pay_channel=" + getPayChannel()) ;
		  signList.add("pay_type=" + getPayType()) ;
		  if (!TextUtils.isEmpty(getPid())) signList.add("pid=" + getPid()) ;
		  if (!TextUtils.isEmpty(getRoid())) signList.add("roid=" + getRoid()) ;
		  signList.add("sid=" + getSid()) ;
		  signList.add("tm=" + getTm()) ;
		  signList.add("username=" + getUsername()) ;
		  if (!TextUtils.isEmpty(getVid())) signList.add("vid=" + getVid()) ;
		  
		  return new MD5Util().sign(signList.toArray(new String[signList.size()]), SIGN_SECRET);  
	  }
	  
	  
	  /**
	   * Only codes J, K and L (1, 2 and 3) set fields; they share one pay-type string and differ
	   * in channel and inst code. Any other code leaves all three fields null.
	   */
	  public void setPayTypeInfo(int payType){
		  
		  switch (payType) {
		  case PayConstants.PAY_TYPE_CODE_J:
			  this.payType = "PT030";
			  this.payChannel ="75";
			  this.instCode ="CM";
			  break;
		  case PayConstants.PAY_TYPE_CODE_K:
			  this.payType = "PT030";
			  this.payChannel ="76";
			  this.instCode ="UC";
			  break;
		  case PayConstants.PAY_TYPE_CODE_L:
			  this.payType = "PT030";
			  this.payChannel ="77";
			  this.instCode ="CT";
			  break;
		  }
	  }
	  
	  
     public String getPayType( ){
    	  return this.payType;
     }
     
     public String getPayChannel(){
    	 return this.payChannel ;
     }
	  
	  public String getAmount(){
		  return this.amount ;
	  }
	  
	  public String getGid(){
		  return this.gid ;
	  }
	  
	  public String getOrderId(){
		  return this.orderId ;
	  }
	  /**
	   * orderId is not in the signed list, so changing it keeps sign valid.
	   */
	  public void setOrderId(String orderId){
		  this.orderId = orderId ;
	  }

	  public String getSid(){
		  return this.sid ;
	  }
	  
	  public String getUsername(){
		  return this.username ;
	  }
	  
	  public String getInstCode(){
		  return this.instCode ;
	  }
	  
	  public int getCardValue(){
		  return this.cardValue ;
	  }
	  
	  public String getTm(){
		  return this.tm ;
	  }
	  
	  public String getExt1(){
		  return this.ext1 ;
	  }
	  
	  public String getRoid(){
		  return this.roid ;
	  }
	  
	  public String getVid(){
		  return this.vid ;
	  }
	  
	  public String getChid(){
		  return this.chid ;
	  }
	  
	 
	  public String getCid(){
		  return this.cid ;
	  }
	  
	
	  public String getCcid(){
		  return this.ccid ;
	  }
	  
	  public String getPid(){
		  return this. pid ;
	  }
	  
	  public String getSign(){
		  return this.sign ;
	  }
	  
	  public String getCoupon(){
		  return this.coupon ;
	  }
	  
	  public String getDiscount(){
		  return this.discount ;
	  }
}
