package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;

    class YiBaoPayActivity$3 implements View.OnFocusChangeListener {

        final YiBaoPayActivity activity;

        YiBaoPayActivity$3(YiBaoPayActivity yibaopayactivity)
        {
            activity = yibaopayactivity;
        }

        public void onFocusChange(View v, boolean hasFocus)
        {
        }
    }
