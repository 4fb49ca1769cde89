package com.ixraren.vassdk.ui.activity;

import android.os.Handler;

import com.ixraren.vassdk.ui.widget.ToastUtil;

class BaseActivity$1 implements Runnable  {
    private final Handler handler;

    BaseActivity$1(Handler h) {
        handler = h;
    }

    @Override
    public void run() {
        // When the counter reaches 0, your method will wrap up and return
        if (ToastUtil.getToastCount() == 0) {
            BaseActivity.finishPayActivities();
        } else {
            handler.postDelayed(this, 100);
        }
    }
}
