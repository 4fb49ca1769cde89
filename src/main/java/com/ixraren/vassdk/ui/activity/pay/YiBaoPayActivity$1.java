package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.vassdk.utils.PayUtil;

    class YiBaoPayActivity$1 implements AdapterView.OnItemSelectedListener {
        final YiBaoPayActivity activity;

        YiBaoPayActivity$1(YiBaoPayActivity yibaopayactivity)
        {
            activity = yibaopayactivity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            activity.amount = !PayUtil.isPayDebug() ? activity.amountOptions[position] : 10;
            activity.showRechargeAmount(PayUtil.toCurrencyAmount(activity.amount));
            parent.setVisibility(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
            parent.setVisibility(0);
        }

    }
