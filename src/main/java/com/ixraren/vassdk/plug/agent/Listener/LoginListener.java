package com.ixraren.vassdk.plug.agent.Listener;

import com.ixraren.vassdk.aservice.login.ALoginResult;

/**
 * 
 * 登录监控
 */
public interface LoginListener {
    
    /**
     * 登录成功回调
     * 
     */
    public void onLoginSuccess(ALoginResult loginResult);
    
    
    /**
     * 登录取消回调
     * 
     */
    public void onLoginCancel();
    
}
