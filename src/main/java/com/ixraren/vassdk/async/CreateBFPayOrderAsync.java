/*
 * Creates a pay order on a server as a background task and turns the JSON reply into a
 * BaseAsynResponse. request gathers the user name, game id, goods, amount, URLs and extras into a
 * sorted map and signs them with MD5Util. It then copies the signed values, plus a nested bundle
 * of config and device values, into a Bundle that HttpUtils.httpGets sends. Each constructor fills
 * a different set of fields, and the status and message from the reply go back to the caller.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.MD5Util;

import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateBFPayOrderAsync extends BaseAsynTask {
    /**
     * request creates one only when the reply's data member is a JSON object, so callers can test
     * response.data for null to see whether data came back.
     */
    public class BFOrderInfo {
        public String orderId;

    }

    /**
     * Key that MD5Util.getSign combines with the parameters; it is never placed in the sent
     * bundle.
     */
    private String signKey = "";
    private String gid;
    private String goodsId;
    private String amount;
    private String notifyUrl;
    private String returnUrl;
    private String productName;
    private String remark;
    private String channelId;
    private String extra;
    private String sdkOrderId;

    /**
     * Leaves gid null, so request uses CfgUtil.getGid() for p2.
     */
    public CreateBFPayOrderAsync(BaseAsynResultListener baseAsynResultListener,
                                 BaseActivity activity, String gooodsId, String amount,
                                 String productName, String remark, String notifyUrl,
                                 String returnUrl, String channelId,
                                 String extra, String sdkOrderId) {
        super(baseAsynResultListener, activity);
        this.goodsId = gooodsId;
        this.productName = productName;
        this.amount = amount;
        this.remark = remark;
        this.notifyUrl = notifyUrl;
        this.returnUrl = returnUrl;
        this.channelId = channelId;
        this.extra = extra;
        this.sdkOrderId = sdkOrderId;
    }

    /**
     * Sets gid explicitly; notifyUrl, returnUrl, extra and sdkOrderId keep their null defaults.
     */
    public CreateBFPayOrderAsync(BaseAsynResultListener baseAsynResultListener,
                                 BaseActivity activity, String gooodsId, String channelId,
                                 String amount, String productName, String remark,
                                 String gid) {
        super(baseAsynResultListener, activity);
        this.goodsId = gooodsId;
        this.channelId = channelId;
        this.amount = amount;
        this.productName = productName;
        this.remark = remark;
        this.gid = gid;
    }

    @Override
    protected BaseAsynResponse request(String... arg0) {
        // TreeMap iterates keys in natural String order, for example p1, p11, p12, p2, p3, p30,
        // and so on, so the signer sees them in a fixed order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("p1", AccountUtils.getUserName());
        if (TextUtils.isEmpty(this.gid)) {
            params.put("p2", CfgUtil.getGid());
        } else {
            params.put("p2", this.gid);
        }
        params.put("p3", this.goodsId);
        // Concatenating with an empty string turns a null field into the text "null" rather than a
        // null entry.
        params.put("p4", amount + "");
        params.put("p11", productName);
        params.put("p12", remark + "");
        params.put("p32", channelId + "");
        params.put("p30", notifyUrl);
        params.put("p31", returnUrl);
        params.put("p33", extra);
        // The millisecond timestamp is part of the signed input.
        params.put("tm", System.currentTimeMillis() + "");

        MD5Util util = new MD5Util();
        // The sign is computed before it is added to the map, so it never covers itself.
        String sign = util.getSign(params, signKey);
        params.put("sign", sign);
        // the return URL is signed raw but sent encoded
        params.put("p31", URLEncoder.encode(returnUrl));

        // Each key is copied by name, so a new signed parameter must also be added here to be
        // sent.
        Bundle data = new Bundle();
        data.putString("p1", params.get("p1"));
        data.putString("p2", params.get("p2"));
        data.putString("p3", params.get("p3"));
        data.putString("p4", params.get("p4"));
        data.putString("p30", params.get("p30"));
        // By this point p31 holds the encoded return URL, not the value that was signed.
        data.putString("p31", params.get("p31"));
        data.putString("p32", params.get("p32"));
        data.putString("p33", params.get("p33"));
        data.putString("p11", params.get("p11"));
        data.putString("p12", params.get("p12"));
        data.putString("tm", params.get("tm"));
        data.putString("sign", params.get("sign"));
        String url = "";
        // These values travel in a nested bundle and are not part of the signature.
        Bundle param = new Bundle();
        param.putString("PLATFORM", "android");
        param.putString("SDKVERSION", "V6.0.0.170110_Release");
        param.putString("APIVERSION", "4.1");
        // This always comes from CfgUtil, even when the second constructor overrides p2 with its
        // own gid.
        param.putString("GID", CfgUtil.getGid());
        param.putString("CID", CfgUtil.getCid());
        param.putString("CCID", CfgUtil.getCCid());
        param.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
        param.putString("SDKORDERID", sdkOrderId);

        data.putBundle("commonParams", param);

        String respBody = HttpUtils.httpGets(url, data);
        BaseAsynResponse response = new BaseAsynResponse();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(respBody);
            // optInt gives 0 when status is missing or not numeric.
            response.status = jsonObject.optInt("status");
            response.message = jsonObject.optString("message");
            if (jsonObject.optJSONObject("data") != null)
                response.data = new BFOrderInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse reports status 0, the same as a missing status.
            response.status = 0;
            response.message = e.toString();
        }
        // The raw body is logged even after a parse failure.
        LogUtil.d(CreateBFPayOrderAsync.class.getSimpleName(), respBody);
        return response;
    }
}
