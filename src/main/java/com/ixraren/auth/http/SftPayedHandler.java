/*
 * Sends the payment step for an existing order to a fixed HTTPS endpoint through
 * HttpUtils.httpGets and returns the raw response text. All seven bean fields are copied into the
 * Bundle with no empty checks and no signing, so sign must already be set on the bean. The nested
 * commonParams Bundle matches the order handler's but has no SDKORDERID entry.
 */
package com.ixraren.auth.http;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.SftPayedRequestBean;

public class SftPayedHandler {
    public static String requestPayed(SftPayedRequestBean bean,Boolean isHttps){
        Bundle params =new Bundle();

        params.putString("card_info",bean.getCardInfo());
        params.putString("order_no", bean.getOrderNo());
        params.putString("token_id", bean.getTokenId());
        params.putString("session_id",bean.getSessionId());
        params.putString("trans_no", bean.getTransNo());
        params.putString("tm",bean.getTm());
        params.putString("sign", bean.getSign());

        Bundle commonParamsBundle = new Bundle();
        commonParamsBundle.putString("PLATFORM", "android");
        commonParamsBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
        commonParamsBundle.putString("APIVERSION", "4.1");
        commonParamsBundle.putString("GID", CfgUtil.getGid());
        commonParamsBundle.putString("CID", CfgUtil.getCid());
        commonParamsBundle.putString("CCID", CfgUtil.getCCid());
        commonParamsBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());

        params.putBundle("commonParams", commonParamsBundle);
        String _url = "https://pay.vas.examplecorp.example/app/mobile/sft_m/pay";
        // Nothing is parsed here; the caller interprets the returned string.
        String result = HttpUtils.httpGets(_url, params);
        return result;
    }
}
