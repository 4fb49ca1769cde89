/*
 * Creates a card payment order in the background and passes the server's reply to a
 * SzfPayActivity. start returns early for a finishing activity, shows loading dialog 0 with the
 * task, and then executes it. The background step fills a YiBaoReqBean from the stored card and
 * order fields, sends it with YIbaoPayHandler.requestPay and reads oid, message and status from
 * the reply into a PayRespInfo. showResult sends status 0 to onOrderFailed with a toast, sends
 * status 1 to onOrderCreated, and only logs any other status.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.auth.http.YIbaoPayHandler;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.model.YiBaoReqBean;
import com.ixraren.vassdk.ui.activity.pay.SzfPayActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * create order work.
 */
public class SzfSendOrderAsync extends AsyncTask<String, String, PayRespInfo> {
    /**
     * This field and the ones below are set once by the constructor and read on the background
     * thread by buildPayRequest.
     */
    private String cardNumber;

    private int cardType;

    private String password;

    private String sid;

    private String rid;

    private String extra;

    private String pid;

    private String discount;

    private String gid;

    private String coupon;

    private String amount;

    private String orderId;

    /**
     * payMoney is an int while amount is a String; each goes to its own setter in the request bean
     * unchanged.
     */
    int payMoney;

    String orderNo;

    String message;

    private static final String TAG = "demo-vas-sdk-SzfSendOrderAsync";

    WeakReference<SzfPayActivity> activityRef;

    /**
     * constructor.
     */
    SzfSendOrderAsync(SzfPayActivity activity, String cardNumber, int cardType, String password, int payMoney,
            String amount, String sid, String rid, String extra, String pid, String coupon, String discount, String gid,
            String orderId) {
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.password = password;
        this.payMoney = payMoney;
        this.sid = sid;
        this.rid = rid;
        this.extra = extra;
        this.pid = pid;
        this.amount = amount;
        this.coupon = coupon;
        this.discount = discount;
        this.gid = gid;
        this.orderId = orderId;
        this.activityRef = new WeakReference<SzfPayActivity>(activity);
    }

    /**
     * create order through http network.
     * 
     * @param params
     *            request params
     * @return create order result
     */
    protected PayRespInfo sendOrder(String... params) {
        // Any exception from the request or from parsing leaves resInfo null, and showResult
        // replaces null with an empty PayRespInfo.
        PayRespInfo resInfo = null;
        try {
            String result = buildPayRequest();
            TestUtil.sleep(5000L);
            resInfo = parseResponse(result);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return resInfo;
    }
    
    private String buildPayRequest() {
        YiBaoReqBean reqBean = new YiBaoReqBean();
        reqBean.setGid(gid);
        reqBean.setSid(sid);
        reqBean.setRid(rid);
        reqBean.setExtra(extra);
        // The username is read when the request is built on the background thread, not when the
        // task is constructed.
        reqBean.setUsername(AccountUtils.getPptvUsrName());
        reqBean.setCardNumber(cardNumber);
        reqBean.setCardType(cardType);
        reqBean.setPassword(password);
        reqBean.setPayMoney(payMoney);
        reqBean.setCid(CfgUtil.getCid());
        reqBean.setCcid(CfgUtil.getCCid());
        reqBean.setVersion("V6.0.0.170110_Release");
        reqBean.setPid(pid);
        reqBean.setAmount(amount);
        reqBean.setCoupon(coupon);
        reqBean.setDiscount(discount);
        reqBean.setOrderId(orderId);
        return YIbaoPayHandler.requestPay(reqBean, Boolean.valueOf(true));
    }
    
    private PayRespInfo parseResponse(String info) throws Exception {
        // getString and getInt throw when oid, message or status is missing, or when status is not
        // an int, so such a reply makes sendOrder return null.
        JSONObject jsonObj = new JSONObject(info);
        PayRespInfo resInfo = new PayRespInfo();
        resInfo.setOrderNo(jsonObj.getString("oid"));
        resInfo.setMessage(jsonObj.getString("message"));
        resInfo.setStatus(jsonObj.getInt("status"));
        return resInfo;
    }
    
    protected void showResult(PayRespInfo resInfo) {
        SzfPayActivity ar = activityRef.get();
        if (ar == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        } else if (ar.isFinishing()) {
            LogUtil.w(TAG, "activity.isFinishing()");
            return;
        }
        // A cancelled task changes nothing on screen, and the loading dialog is not touched here.
        if (this.isCancelled()) {
            return;
        }
        // Replacing null with an empty object lets the status checks below run without a null
        // guard.
        if (resInfo == null) {
            resInfo = new PayRespInfo();
        }
        // Only this branch hides the loading dialog. For status 1 it stays up while onOrderCreated
        // runs, and for any other status it is left as is.
        if (resInfo.getStatus() == 0) {
            ar.hideLoadingDialog(0);
            ar.onOrderFailed(resInfo);
            if (resInfo != null) {
                LogUtil.d(TAG, "msg:" + resInfo.getMessage().toString());
                LogUtil.d(TAG, "msg:" + new String(resInfo.getMessage().toCharArray()));
                ToastUtil.show(ar, resInfo.getMessage().toString());
            }
        } else if (resInfo.getStatus() == 1) {
            ar.onOrderCreated(resInfo);
        } else {
            LogUtil.w(TAG, "resp.getStatus():" + resInfo.getStatus());
        }
    }
    
    public static void start(SzfPayActivity activity, String cardNumber, int cardType, String password, int payMoney,
            String amount, String sid, String rid, String extra, String pid, String coupon, String discount, String gid,
            String orderId) {
        if (activity.isFinishing()) {
            return;
        }
        SzfSendOrderAsync soa = new SzfSendOrderAsync(activity, cardNumber, cardType, password, payMoney, amount, sid, rid, extra, pid, coupon, discount, gid, orderId);
        // The dialog is shown with the task before execute, so it is already up when the
        // background step starts.
        activity.showLoadingDialog(0, "pptvvas_dialog_loading_first", soa);
        soa.execute();
    }

    @Override
    protected void onPostExecute(PayRespInfo resInfo) {
        showResult(resInfo);
    }

    @Override
    protected PayRespInfo doInBackground(String... params) {
        return sendOrder(params);
    }
}
