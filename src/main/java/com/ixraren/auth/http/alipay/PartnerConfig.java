/*
 * Holds fixed payment-plugin settings as public static constants: a partner id, a seller id equal
 * to it, private and public key strings, and a plugin name.
 */
package com.ixraren.auth.http.alipay;

/**
 * Callers read these values statically; sellerId tracks partnerId automatically.
 */
public class PartnerConfig {
	//合作身份者id
	public static final String partnerId = "PPTV";
	
	/**收款支付支付宝账号**/
	public static final String sellerId = partnerId;
	
	/**商户私钥**/
	public static final String privateKey = "";

	/**公钥**/
	public static final String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
	
	/*
	 * 插件名称
	 * */
	public static final String pluginName = "alipay_plugin_20120428msp";
}
