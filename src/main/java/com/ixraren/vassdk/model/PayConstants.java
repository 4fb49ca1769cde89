/*
 * Shared constants for the payment flow: display labels for channels and carriers, String keys
 * under which payment values are stored and read, and int pay-type codes.
 * SftGetOrderRequestBean.setPayTypeInfo switches on PAY_TYPE_CODE_J, _K and _L to pick its request
 * fields, so changing those three values changes which branch a caller reaches.
 */
package com.ixraren.vassdk.model;

public class PayConstants {
	
	
	public static final String CHANNEL_LABEL_A = "京东支付";
	
	public static final String CHANNEL_LABEL_B ="支付宝";
	
	public static final String CHANNEL_LABEL_C = "银联";
	
	public static final String  CHANNEL_LABEL_D ="微信";
	
	public static final String CHANNEL_LABEL_E = "盛付通";
	
	public static final String CHANNEL_LABEL_F = "神州付";
	//MO9支付渠道code
	public static final String MO9_CHANNEL_CODE = "mo9";
	
	public static final String CHANNEL_LABEL_H = "财付通";
	
	public static final String CHANNEL_LABEL_I = "G币充值";
	
	public static final String CHANNEL_LABEL_J = "现金劵支付";
	
	/**
	 * These keys are plain names. A value written under one key must be read back with the same
	 * constant, so changing a key's text breaks any reader still using the old text.
	 */
	public static final String PAY_RESULT_KEY = "pay_result";
	
	public static final String CARD_AMOUNT_KEY = "card_amount";
	/**
     * pay service
     */
	public static final String MO9_URL_KEY = "mo9_url";
	public static final String PAY_MONEY_KEY = "pay_money";
	public static final String PAY_ORDER_NUMBER_KEY = "pay_order_number";
	public static final String SID_KEY = "SID";
	
	public final static int DEFAULT_FLAG = 1;
	
    /**
     * The PAY_-prefixed keys share one naming scheme. PAY_SID_KEY and SID_KEY have different text,
     * so they never name the same entry.
     */
    public final static String CHANNEL_ID_KEY="PAY_CHANNEL_ID";//支付渠道id
    public final static String GAMOUNT_KEY="PAY_GAMOUNT";//g币值
    public final static String GID_KEY="PAY_GID";
    public final static String PAY_SID_KEY="PAY_SID"; 
    public final static String RID_KEY="PAY_RID";
    public final static String PID_KEY="PAY_PID";
    public final static String ORDERID_KEY="PAY_ORDERID";
    public final static String EXTRA_KEY="PAY_EXTRA";
    public final static String CID_KEY="PAY_CID";
    public final static String CCID_KEY="PAY_CCID";
    public final static String VID_KEY="PAY_VID";
    public final static String CHILD_KEY="PAY_CHILD";
    public final static String AMOUNT_KEY="PAY_AMOUNT";
    public final static String CHANNEL_NAME_KEY="PAY_CHANNEL_NAME";
    public final static String USER_NAME_KEY="PAY_USER_NAME";
    public final static String COUPON_KEY="PAY_COUPON";
    public final static String DISCOUNT_KEY="PAY_DISCOUNT";

    /**
     * The codes are neither in declaration order nor contiguous: N is 11, T is 12, and no constant
     * uses 5. Code that walks a range must not assume every number from 0 to 12 exists.
     */
    public final static int PAY_TYPE_CODE_I=0;    //神州付
    public final static int PAY_TYPE_CODE_J=1;     //移动话费
    public final static int PAY_TYPE_CODE_K=2;    //联通话费
    public final static int PAY_TYPE_CODE_L=3;    //电信话费
    public final static int PAY_TYPE_CODE_M=4;    //微信
    public final static int PAY_TYPE_CODE_N=11;    //京东
    public final static int PAY_TYPE_CODE_O=6;      //财付通H5
    public final static int PAY_TYPE_CODE_P=7;      //财付通移动 通用
    public final static int PAY_TYPE_CODE_Q=8;      //G币
    public final static int PAY_TYPE_CODE_R=9;      //现金券
    public final static int PAY_TYPE_CODE_S=10;     //电信出神州付外的另外电信
    public final static int PAY_TYPE_CODE_T=12;     //电信 H5的另外电信
    
    public final static String CARRIER_LABEL_U = "中国联通";
    public final static String CARRIER_LABEL_V = "中国移动";
    public final static String CARRIER_LABEL_W = "中国电信";
  
}
