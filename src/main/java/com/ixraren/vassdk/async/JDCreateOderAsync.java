/*
 * Posts ten form fields to the pay server in the task's request hook and turns the reply into a
 * BaseAsynResponse. On status 1 the data is a new TradeInfo; other statuses keep data null and
 * pass the server's message on.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.wangyin.wepay.TradeInfo;

import org.json.JSONObject;

/**
 * Creates a JD pay order; on success the response's data is the TradeInfo that the JD pay SDK takes.
 */
public class JDCreateOderAsync extends BaseAsynTask {
    private static final String TAG = "pptv-vas-sdk-JDCreateOderAsync";
    private static final String URL = "http://pay.vas.example/api/pay/jd";
    /**
     * KEYS and values are matched by index, so both must keep the same order and length: extra
     * goes out as ext1, ext as ext2 and rid as roid.
     */
    private static final String[] KEYS = { "gid", "sid", "amount", "coupon", "discount", "ext1", "ext2", "roid", "pid",
            "sdk_order_id" };

    private final String[] values;

    public JDCreateOderAsync(BaseAsynResultListener listener, BaseActivity activity, String gid, String sid,
            String amount, String coupon, String discount, String extra, String ext, String rid, String pid,
            String sdkOrderId) {
        super(listener, activity);
        values = new String[] { gid, sid, amount, coupon, discount, extra, ext, rid, pid, sdkOrderId };
    }

    @Override
    protected BaseAsynResponse request(String... param) {
        BaseAsynResponse response = new BaseAsynResponse();
        Bundle params = new Bundle();
        for (int i = 0; i < KEYS.length; i++) {
            params.putString(KEYS[i], values[i]);
        }
        try {
            JSONObject json = new JSONObject(HttpUtils.httpPost(URL, params));
            response.status = json.getInt("status");
            response.message = json.optString("message");
            if (response.status == 1) {
                response.data = new TradeInfo();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            response.status = -1;
            // Unlike the other request tasks, a failure here carries this fixed network-failure
            // text rather than the exception's text.
            response.message = "网络连接失败";
        }
        return response;
    }
}
