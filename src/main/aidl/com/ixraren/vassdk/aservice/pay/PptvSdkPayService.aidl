package com.ixraren.vassdk.aservice.pay;

import com.ixraren.vassdk.aservice.pay.InitPayParam;
import com.ixraren.vassdk.aservice.pay.PayCallback;

interface PptvSdkPayService {
    void registerCallback(PayCallback callback);
    void unregisterCallback(PayCallback callback);
    void startPay(in InitPayParam param);
}
