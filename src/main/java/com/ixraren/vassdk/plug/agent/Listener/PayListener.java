package com.ixraren.vassdk.plug.agent.Listener;

import com.ixraren.vassdk.aservice.pay.APayResult;

/**
 * 
 * 支付回调监控
 */
public interface PayListener {

  /**
   * 支付结束
   * 
   */
  public void onPayFinish();

  /**
   * 支付成功
   * 
   */
  public void onPaySuccess(APayResult payResult);
  
  /**
   * 支付失败
   * 
   */
  public void onPayFail(APayResult payResult);
  
  /**
   * 支付处理中
   * 
   */
  public void onPayWait(APayResult payResult);
}
