/*
 * Login callbacks: success carries a LoginResult with session, bound name and user id, and cancel
 * carries nothing.
 */
package com.ixraren.vassdk.agent.listener;

import com.ixraren.vassdk.agent.model.LoginResult;

/**
 * 登录回掉接口方法
 */
public interface LoginListener {

    public void onLoginSuccess(LoginResult result);
    public void onLoginCancel();

}
