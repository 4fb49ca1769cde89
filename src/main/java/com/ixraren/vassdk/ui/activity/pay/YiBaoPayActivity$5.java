package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;

    class YiBaoPayActivity$5 implements View.OnClickListener {

        final YiBaoPayActivity activity;

        YiBaoPayActivity$5(YiBaoPayActivity yibaopayactivity)
        {
            activity = yibaopayactivity;
        }

        public void onClick(View v)
        {
            activity.finish();
        }
    }
