package com.ixraren.vassdk.plug.ui;

/**
 * Three outcome callbacks, each given one string.
 */
public abstract interface BaseActivity$AsynCallBackInterface
{
  public abstract void onSuccess(String paramString);

  public abstract void onFailure(String paramString);

  public abstract void onError(String paramString);
}
