package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.async.YiBaoSendOrderAsync;

    class YiBaoPayActivity$4 implements View.OnClickListener {

        final YiBaoPayActivity activity;

        YiBaoPayActivity$4(YiBaoPayActivity yibaopayactivity)
        {
            activity = yibaopayactivity;
        }

        public void onClick(View v)
        {
            if(!activity.validateInput())
            {
                return;
            }
            if(!activity.checkNetwork())
            {
                return;
            } else
            {
                LogUtil.d("pptv-vas-sdk-YiBaoPayActivity", (new StringBuilder("payMoney:")).append(activity.amount).toString());
                YiBaoSendOrderAsync.sendOrder(activity, activity.cardNumber.trim(),activity.channelId, activity.password.trim(), activity.amount, activity.sid, activity.rid, activity.extra, (new StringBuilder()).append(activity.pid).toString());
                return;
            }
        }
    }
