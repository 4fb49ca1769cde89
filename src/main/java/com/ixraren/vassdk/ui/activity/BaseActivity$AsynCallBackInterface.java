package com.ixraren.vassdk.ui.activity;

public interface BaseActivity$AsynCallBackInterface {
    public void onSuccess(String result);

    public void onFailure(String msg, int status);

    public void onError(String msg);
}
