package com.ixraren.vassdk.aservice.pay;

import android.os.Bundle;
import com.ixraren.vassdk.aservice.pay.APayResult;

interface PayCallback {
    boolean isHideLoading();
    void startActivity(String packageName, String className, int requestCode, in Bundle extras);
    void onPayCancel();
    void onPayResult(in APayResult result);
    void unLogin();
}
