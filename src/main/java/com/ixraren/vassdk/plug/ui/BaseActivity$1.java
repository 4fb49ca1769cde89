package com.ixraren.vassdk.plug.ui;

import android.os.Handler;

import com.ixraren.vassdk.ui.widget.ToastUtil;

class BaseActivity$1 implements Runnable {
  private final Handler handler;

  BaseActivity$1(Handler paramHandler)
  {
    handler = paramHandler;
  }

  @Override
  public void run()
  {
    // Re-posts itself every 100 ms while any toast is counted, and finishes all activities once
    // the count is zero.
    if (ToastUtil.getToastCount() == 0) {
      BaseActivity.finishAll();
    }
    else
      handler.postDelayed(this, 100);
  }
}
