package com.ixraren.vassdk.aservice.login;

import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.aservice.login.LoginCallback;

interface PptvSdkLoginService {
    void registerCallback(LoginCallback callback);
    void unregisterCallback(LoginCallback callback);
    void startLogin(in InitParam param);
}
