package com.ixraren.vassdk.ui.activity.pay;

import android.view.MotionEvent;
import android.view.View;

    class YiBaoPayActivity$2 implements View.OnTouchListener {

        final YiBaoPayActivity activity;

        YiBaoPayActivity$2(YiBaoPayActivity yibaopayactivity)
        {
            activity = yibaopayactivity;
        }

        public boolean onTouch(View v, MotionEvent event)
        {
            return false;
        }
    }
