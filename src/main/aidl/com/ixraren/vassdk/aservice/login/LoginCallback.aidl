package com.ixraren.vassdk.aservice.login;

import android.os.Bundle;
import com.ixraren.vassdk.aservice.login.ALoginResult;

interface LoginCallback {
    boolean isHideLoading();
    void startActivity(String packageName, String className, int requestCode, in Bundle extras);
    void onLoginCancel();
    void onLoginResult(in ALoginResult result);
    void onLoginFail(int error);
}
