package com.ixraren.vassdk.ui.activity.pay;

import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.SftPaySelectOrderAsync;

// Handles order query results, re-querying the order up to 10 times
class SftPayActivity$1 extends Handler {

    final SftPayActivity activity;

    SftPayActivity$1(SftPayActivity sftpayactivity)
    {
        super();
        activity = sftpayactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what) {
            case 0: 
            if(activity.mode < 10)
            {
                activity.mode = activity.mode + 1;
                SftPaySelectOrderAsync.start(activity, activity.pendingValue);
            } else
            {
                activity.onPayFailed(null);
            }
            activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
            activity.rechargeButton.setClickable(true);
            break;

            case 1:
            activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
            activity.rechargeButton.setClickable(true);
            activity.initViews();
            break;

            case 2:
            if(activity.mode < 10)
            {
                activity.mode = activity.mode + 1;
                SftPaySelectOrderAsync.start(activity, activity.pendingValue);
                break;
            } else
            {
                activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
                activity.rechargeButton.setClickable(true);
                activity.onPayWaiting();
                break;
            }

            default:
            break;
        }
    }
}
