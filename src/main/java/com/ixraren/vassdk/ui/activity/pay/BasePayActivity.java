/*
 * Base activity for pay screens that starts a payment, reads each channel's result and confirms
 * the order by polling a status query. A result arrives either as a Message on handler (what 1
 * carries an Alipay result string) or through onActivityResult. A reported success calls
 * startPolling, which runs a CommonSelectedThread for orderId. The handler's case 1000 reads the
 * PayResultInfo reply and either ends the flow or schedules another poll 3 s later, up to the
 * pollCount limit. Every outcome ends in handlePayResult, which opens a success, failure or
 * waiting page chosen by method name and result type, so orderId, payType and money must be set
 * before a result comes in.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.cfg.Cfg;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.CommonSelectedThread;
import com.ixraren.vassdk.model.AliPayResult;
import com.ixraren.vassdk.model.PayResultInfo;
import com.ixraren.vassdk.plug.utils.connect.check.BaseHelper;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.PayUtil;

import org.json.JSONObject;

/**
 * The instance fields below describe one payment at a time, so starting a new payment overwrites
 * the orderId and payType of the previous one.
 */
public class BasePayActivity extends BaseActivity2 {

    /**
     * log tag
     */
    private static final String TAG6 = "pptv-vas-sdk-BasePayFirstChannelChoiceActivity";

    /*--------------------------请求码开始-----------------------------*/

    public static final int REQUEST_CODE_PAY = 1231;
    public static final int REQUEST_CODE_PAY_SDK = 10888;
    /**
     * Paired with UNION_RESULT_OK in onActivityResult: only a result carrying both this request
     * code and that result code is read for umpResultCode.
     */
    public static final int UNION_REQUEST_CODE = 888;
    /**
     * 银联一键支付成功返回码
     */
    public static final int UNION_RESULT_OK = 88888;


    /*---------------------支付宝相关开始------------------------*/
    public static final int ALIPAY_SUCCESS = 9000;
    public static final int ALIPAY_ERROR_4000 = 4000;
    public static final int ALIPAY_PROCESSING = 8000;
    public static final int ALIPAY_ERROR_4001 = 4001;
    public static final int ALIPAY_ERROR_4003 = 4003;
    public static final int ALIPAY_ERROR_4004 = 4004;
    public static final int ALIPAY_ERROR_4005 = 4005;
    public static final int ALIPAY_ERROR_4006 = 4006;
    public static final int ALIPAY_ERROR_4010 = 4010;
    public static final int ALIPAY_ERROR_6000 = 6000;
    public static final int ALIPAY_CANCELLED = 6001;
    public static final int ALIPAY_ERROR_6002 = 6002;

    public static final int PAY_RESULT_CODE_17 = 17;

    // 充值成功状态码
    public static final int PAY_TYPE_SUCCESS = 1;
    /**
     * 用于跳转到等待页
     */
    public static final int PAY_TYPE_WAIT = 2;

    /**
     * The same id is passed to showLoadingDialog on the first poll and to hideLoadingDialog when
     * polling ends, so both calls must keep using this value.
     */
    public static final int LOADING_DIALOG_ID = 110;
    /**
     * Sent delayed while a reply is still pending; handler maps it back to startPolling for the
     * next query.
     */
    private final int MSG_POLL_PAY_RESULT = 700;
    /**
     * 微信支付
     */
    private WechatPayPlugin wechatPayPlugin;

    public String orderId;

    /**
     * Static, so it is shared by every pay activity: showPayError sets it to 2 and onPaySuccess
     * sets it to 1. A local variable of the same name in handleAliPayResult hides it.
     */
    public static int payStatus;

    /**
     * Stays -1 until startPayByType stores a method id; getPayMethodNameById returns null for -1,
     * so a poll result then opens no page.
     */
    public int payType = -1;

    /**
     * 充值金额
     */
    public String money;

    // 最大轮询次数
    private final int MAX_POLL_COUNT = 10;
    // 轮询间隔
    private final int POLL_DELAY_MILLIS = 3000;
    // 轮询次数
    int pollCount = 0;

    /**
     * The plugin must exist before startPay uses it, and onDestroy calls it without a null check,
     * so super.onCreate and this init must run before either.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微信支付
        this.wechatPayPlugin = WechatPayPlugin.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the plugin obtained in onCreate.
        this.wechatPayPlugin.onActivityDestroy();
    }

    /**
     * 处理线程回复消息
     */
    public Handler handler = new Handler() {
        // Captured so the cases below read and change the outer activity's fields, including
        // pollCount and handler itself.
        private final BasePayActivity activity = BasePayActivity.this;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay result string. Any exception from reading it, such as a non-numeric
                // status or money, is caught here and reported as ALIPAY_ERROR_4000.
                case 1:
                    try {
                        String strRet = (String) msg.obj;

                        activity.handleAliPayResult(strRet);
                        super.handleMessage(msg);
                    } catch (Exception e) {
                        LogUtil.e(TAG6, e);
                        activity.showPayError(ALIPAY_ERROR_4000);
                    }
                    break;
                case 2:
                    ToastUtil.show(activity, "检查结果为：" + msg.obj);
                    break;
                // Fired POLL_DELAY_MILLIS after a pending reply and starts the next status query.
                case MSG_POLL_PAY_RESULT: {
                    activity.startPolling(activity.handler);
                    break;
                }
                // Reply from a status query, carrying a PayResultInfo. A null obj is ignored,
                // which leaves polling stopped and any loading dialog still showing.
                case 1000:
                    PayResultInfo pr = (PayResultInfo) msg.obj;
                    if (pr != null) {
                        if (pr.getStatus().equals("1")) {
                            LogUtil.d(TAG6, "------CHARGE SUCCESS-------");
                            activity.hideLoadingDialog(LOADING_DIALOG_ID);
                            // the polling ends here; the next payment polls from the start
                            activity.pollCount = 0;

                            if (Cfg.isPayCallback) {
                                activity.handlePayResult(activity.orderId, activity.money, pr.getMessage(), PAY_TYPE_SUCCESS,
                                        activity.getPayMethodNameById(activity.payType));
                            } else {
                                ToastUtil.show(activity, "支付成功！");
                            }

                        } else if (pr.getStatus().equals("2")) {
                            LogUtil.d(TAG6, "------CHARGE WAIT-------");
                            // pollCount counts queries already started, so it passes
                            // MAX_POLL_COUNT (10) only after the eleventh query. Queries go out at
                            // about 0, 3, …, 30 s, and the eleventh pending reply reports a
                            // waiting result. pollCount is not reset here, so the next
                            // startPolling sees 11, resets it and starts a new round.
                            if (activity.pollCount > MAX_POLL_COUNT) {
                                activity.hideLoadingDialog(LOADING_DIALOG_ID);
                                activity.handlePayResult(activity.orderId, activity.money, pr
                                        .getMessage(), PAY_TYPE_WAIT, activity.getPayMethodNameById(activity.payType));
                            } else {
                                activity.handler.sendEmptyMessageDelayed(MSG_POLL_PAY_RESULT,
                                        POLL_DELAY_MILLIS);
                            }
                        } else if (pr.getStatus().equals("0")) {
                            // Status "0" and any unknown status are handled alike: keep polling
                            // until the limit, then report type 0 so handlePayResult opens the
                            // failure page.
                            if (activity.pollCount > MAX_POLL_COUNT) {
                                activity.hideLoadingDialog(LOADING_DIALOG_ID);
                                activity.handlePayResult(activity.orderId, activity.money, pr
                                        .getMessage(), 0, activity.getPayMethodNameById(activity.payType));
                            } else {
                                activity.handler.sendEmptyMessageDelayed(MSG_POLL_PAY_RESULT,
                                        POLL_DELAY_MILLIS);
                            }
                            LogUtil.d(TAG6, "------CHARGE FAILED-------");
                        } else {
                            if (activity.pollCount > MAX_POLL_COUNT) {
                                activity.hideLoadingDialog(LOADING_DIALOG_ID);
                                activity.handlePayResult(activity.orderId, activity.money, pr
                                        .getMessage(), 0, activity.getPayMethodNameById(activity.payType));
                            } else {
                                activity.handler.sendEmptyMessageDelayed(MSG_POLL_PAY_RESULT,
                                        POLL_DELAY_MILLIS);
                            }
                            LogUtil.d(TAG6, "------CHARGE FAILED-------");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 显示支付错误提示
     *
     * @param status
     */
    public void showPayError(int status) {

        // The message is built from string resources. ALIPAY_ERROR_4000 and unknown statuses get
        // the same text without the errorTip prefix. The result is reported as a failed Alipay
        // payment with an empty order number and amount "0", which Float.valueOf accepts.
        String errorTip = RUtil.getString(BasePayActivity.this, "pptvvas_error_tip");
        String message = null;
        // Set before the message is built, so every call marks the shared status as failed
        // whatever the status code.
        BasePayActivity.payStatus = 2;
        switch (status) {
            case ALIPAY_ERROR_4000:
                message = RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4000_ex");
                break;
            case ALIPAY_ERROR_4001:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4001");
                break;
            case ALIPAY_ERROR_4003:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4003");
                break;
            case ALIPAY_ERROR_4004:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4004");
                break;
            case ALIPAY_ERROR_4005:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4005");
                break;
            case ALIPAY_ERROR_4006:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4006");
                break;
            case ALIPAY_ERROR_4010:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4010");
                break;
            case ALIPAY_ERROR_6000:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_6000");
                break;
            case ALIPAY_CANCELLED:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_6001");
                break;
            case ALIPAY_ERROR_6002:
                message = errorTip + RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_6002");
                break;
            default:
                LogUtil.w(TAG6, "status:" + status);
                message = RUtil.getString(BasePayActivity.this, "pptvvas_error_tip_4000_ex");
        }
        handlePayResult("", "0", message, 0, "支付宝");
    }

    /**
     * 获取支付方式
     */
    protected String getPayMethodNameById(int payMethodId) {
        // Maps a method id to the name that handlePayResult routes on. 116 and 92 both give 银联,
        // and 32 and 1003 both give 支付宝; unknown ids return null. Only 银联, 支付宝, 微信 and 京东支付 from
        // this table have pages in handlePayResult, so names such as 盛付通 reach it but start no
        // page.
        String PAYMENT_TYPE_STR = null;
        switch (payMethodId) {
            case 116:
                PAYMENT_TYPE_STR = "银联";
                break;
            case 92:
                PAYMENT_TYPE_STR = "银联";
                break;
            case 32:
                PAYMENT_TYPE_STR = "支付宝";
                break;
            case 1003:
                PAYMENT_TYPE_STR = "支付宝";
                break;
            case 90:
                PAYMENT_TYPE_STR = "盛付通";
                break;
            case 70:
                PAYMENT_TYPE_STR = "神州付";
                break;
            case 94:
                PAYMENT_TYPE_STR = "财付通";
                break;
            case 113:
                PAYMENT_TYPE_STR = "微信";
                break;
            case 86:
                PAYMENT_TYPE_STR = "mo9";
                break;
            case 99:
                PAYMENT_TYPE_STR = "G币充值";
                break;
            case 118:
                PAYMENT_TYPE_STR = "京东支付";
                break;
        }
        return PAYMENT_TYPE_STR;
    }

    protected void onPaySuccess(String strRet,double useMoney1) {
        // Marks the shared status as success. The order number comes from the Alipay result string
        // and is null if parsing fails.
        BasePayActivity.payStatus = 1;
        handlePayResult(parseOrderNumber(strRet), String.valueOf(useMoney1), "success", PAY_TYPE_SUCCESS,"支付宝");
    }

    /**
     * 支付结果处理
     * @param orderNumber
     * @param payAmount
     * @param message
     * @param type  1 支付成功  2支付中   0 支付失败
     * @param payType 支付方式
     */
    public void handlePayResult(String orderNumber, String payAmount, String message, int type, String payType) {

        // payAmount must parse as a float, or Float.valueOf throws before any page opens. Callers
        // pass money, String.valueOf of a double, or "0".
        LogUtil.d(TAG6, "order:"+orderNumber+"---money:"+payAmount+"--type:"+type+"--method-"+payType);
        //控制页面跳转返回给用户的方法
        PayResult result = new PayResult();
        result.setOrderNumber(orderNumber);
        result.setPayAmount(Float.valueOf(payAmount));
        result.setType(type);
        result.setMessage(message);

        if (isFinishing()) {//页面已在关闭，直接返回给SDK调用方

            // While finishing, only a success reaches the SDK caller, through
            // Outer.sendPayResult(3, ...); failure and waiting results are dropped.
            if (PAY_TYPE_SUCCESS == type) {
                Outer.sendPayResult(3, result);
                LogUtil.i(TAG6, "---paysuccess!");
            }
            return;
        }

        // The page is picked by method name, then by type (1 success, 0 failure, 2 waiting). Any
        // other name or type, including a null name from getPayMethodNameById, starts no page.
        if ("支付宝".equals(payType)) {
            if (PAY_TYPE_SUCCESS == result.getType()) {
                PaySuccessActivity.start(this, "支付宝", result);
            } else if (result.getType() == 0) {
                PayFailedActivity.start(this, "支付宝", result);
            } else if (2 == result.getType()) {
                PayRsultWaitActivity.start(this, "支付宝", result);
            }
        } else if ("银联".equals(payType)) {
            if (PAY_TYPE_SUCCESS == result.getType()) {
                LogUtil.d(TAG6, "---UNION-SUCCESS---TO  SUCCESS RESULT PAGE---");
                PaySuccessActivity.start(this, "银联", result);
            } else if (result.getType() == 0) {
                LogUtil.d(TAG6, "---UNION FAILED---TO  FAILDRESULT PAGE---");
                PayFailedActivity.start(this, "银联", result);
            } else if (2 == result.getType()) {
                PayRsultWaitActivity.start(this, "银联", result);
            }
        } else if ("微信".equals(payType)) {
            if (1 == result.getType()) {
                PaySuccessActivity.start(this, "微信", result);
            } else if (result.getType() == 0) {
                PayFailedActivity.start(this, "微信", result);
            } else if (2 == result.getType()) {
                PayRsultWaitActivity.start(this, "微信", result);
            }
        } else if ("现金劵支付".equals(payType)) {
            if (1 == result.getType()) {
                PaySuccessActivity.start(this, "现金劵支付", result);
            } else if (result.getType() == 0) {
                PayFailedActivity.start(this, "现金劵支付", result);
            } else if (2 == result.getType()) {
                PayRsultWaitActivity.start(this, "现金劵支付", result);
            }
        } else if ("京东支付".equals(payType)) {
            if (1 == result.getType()) {
                PaySuccessActivity.start(this, "京东支付", result);
            } else if (result.getType() == 0) {
                PayFailedActivity.start(this, "京东支付", result);
            } else if (2 == result.getType()) {
                PayRsultWaitActivity.start(this, "京东支付", result);
            }
        }
    }

    /**
     * 支付宝结果
     * @param strRet
     */
    public void handleAliPayResult(String strRet) {
        // A null result string is treated like ALIPAY_ERROR_4000.
        if (strRet == null) {
            showPayError(ALIPAY_ERROR_4000);
            return;
        }

        AliPayResult aliPayResult = new AliPayResult(strRet);
        String resultInfo = aliPayResult.getResult();
        // 获取错误码
        int payStatus = Integer.parseInt(aliPayResult.getResultStatus());
        LogUtil.d(TAG6, "strRet:" + strRet);

        if (payStatus == ALIPAY_SUCCESS) {
            // money must hold a number by now, because it is parsed here and parsed again as the
            // amount in handlePayResult.
            onPaySuccess(strRet, Double.parseDouble(money));
        } else if (payStatus == ALIPAY_PROCESSING) {
            // Processing and cancelled statuses only show a toast: no page opens and no polling
            // starts.
            ToastUtil.show(this, "支付结果确认中");
        } else if (payStatus == ALIPAY_CANCELLED) {
            ToastUtil.show(this, "支付取消");
        } else {
            // Any other status opens the failure page through showPayError, then shows the memo
            // from the result as a toast.
            showPayError(payStatus);
            ToastUtil.show(this, aliPayResult.getMemo());
        }
    }

    /**
     * 解析订单号
     * @param strRet
     * @return
     */
    private String parseOrderNumber(String strRet) {
        String orderNumber = null;
        String result;
        JSONObject json;
        try {
            // The string is parsed in two levels. It is split on ";" to get the result field, the
            // first and last characters of that field are dropped, and the rest is split on "&" to
            // read out_trade_no, with double quotes then removed. Any failure, such as a missing
            // key or a result shorter than two characters, is logged and yields null.
            json = BaseHelper.parseQuery(strRet, ";");
            result = json.getString("result");
            json = BaseHelper.parseQuery(result.substring(1, result.length() - 1), "&");

            orderNumber = json.getString("out_trade_no");
            orderNumber = orderNumber.replace("\"", "");
        } catch (Exception e) {
            LogUtil.e(TAG6, e);
        }
        return orderNumber;
    }

    /**
     * 支付金额回调
     * @param amount
     */
    public void notifyPayAmount(float amount) {
        // Reports only an amount to the SDK caller under event code 2; codes 3 and 4 below carry a
        // success or a failure result.
        Outer.sendPayResult(2, new PayResult(0, "", "", amount));
    }

    /**
     * 支付成功结果回调
     * @param result
     */
    public void notifyPaySuccess(PayResult result) {
        // Uses code 3, the same code handlePayResult sends for a success while the activity is
        // finishing.
        Outer.sendPayResult(3, result);
    }

    /**
     * 支付失败结果回调
     * @param result
     */
    public void notifyPayFailed(PayResult result) {
        Outer.sendPayResult(4, result);
    }

    /**
     * 显示创建订单异常
     * @param message
     */
    public void showCreateOrderError(String message) {
        // An empty or null message falls back to a resource string, so a toast is always shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message);
        } else {
            ToastUtil.show(this, RUtil.getString(this, "pptvvas_pay_ump_createorder_err"));
        }
    }

    /**
     * 显示订单创建失败
     * @param message
     */
    public void showCreateOrderFailed(String message) {
        // Shows the same texts as showOrderCreateFailure below.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(this, "订单创建失败，请重试");
        } else {
            ToastUtil.show(this, "订单创建失败:" + message);
        }
    }

    /**
     * 开始支付
     * @param oid
     * @param wechatOrderInfo
     */
    public void startPay(String oid, String wechatOrderInfo) {
        // Stored before the plugin starts, because a later poll queries this id.
        this.orderId = oid;
        PayUtil.startWechatPay(this.wechatPayPlugin, this, wechatOrderInfo);
    }

    /**
     * 显示订单创建失败
     * @param message
     */
    public void showOrderCreateFailure(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(this, "订单创建失败，请重试");
        } else {
            ToastUtil.show(this, "订单创建失败:" + message);
        }
    }

    /**
     * 开始轮询等待支付结果
     */
    public void startPolling(Handler mHandler) {
        // Each call starts one background query for orderId that reports to mHandler, then counts
        // it; the loading dialog opens only on the first query of a round. When pollCount is past
        // the limit (left at 11 by a finished round), it resets to 0 and recurses once, so the
        // next payment begins a fresh round with the dialog shown again.
        if (this.pollCount <= this.MAX_POLL_COUNT) {
            if (pollCount == 0) {
                showLoadingDialog(LOADING_DIALOG_ID, "pptvvas4_pay_selecting");
            }
            CommonSelectedThread thread = new CommonSelectedThread(this, orderId, mHandler);
            thread.start();

            pollCount++;
        } else {
            pollCount = 0;
            startPolling(mHandler);
        }
    }

    /**
     * 显示支付失败
     * @param reasonStr
     */
    public void showPayFailure(String reasonStr) {
        ToastUtil.show(this, "支付失败" + reasonStr);
    }

    /**
     * 显示支付失败详细信息
     * @param message
     */
    public void showPayFailureDetail(String message) {
        ToastUtil.show(this, "支付失败" + message);
    }

    public void startPayByType(String info, String oid, int payType) {
        // Stored before launch so later poll replies know which order to query and which method
        // name to report. Ids other than 92 and 116 launch nothing but still overwrite both
        // fields.
        this.orderId = oid;
        this.payType = payType;

        LogUtil.d(TAG6, "------------------------oid:" + orderId + " payType= " + payType);
        switch (payType) {
            case 92:
                PayUtil.startUnionPay(BasePayActivity.this, info, 9);
                break;

            case 116:
                PayUtil.startUmpPay(this, null, null, info, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every block below reads extras from the Intent, so a null Intent ends handling here.
        if (data == null) {
            return;
        }

        LogUtil.d(TAG6, "requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data.toString());

        // Union one-key result: only "0000" starts polling, "1002" and "1001" show a status toast,
        // and any other code shows a failure toast.
        if (UNION_REQUEST_CODE == requestCode && UNION_RESULT_OK == resultCode) {
            String umpResultCode = data.getStringExtra("umpResultCode");
            String umpResultMessage = data.getStringExtra("umpResultMessage");

            LogUtil.d(TAG6, resultCode + ":" + umpResultMessage + "|" + umpResultCode);
            if ("0000".equals(umpResultCode)) {
                LogUtil.d(TAG6, "--------------------------onUnionOneKeyPaySuccess-------------------------oid:" + this.orderId);
                startPolling(this.handler);
            } else if ("1002".equals(umpResultCode)) {
                ToastUtil.show(this, "交易状态：参数错误");
            } else if ("1001".equals(umpResultCode)) {
                ToastUtil.show(this, "交易状态：取消");
            } else {
                showPayFailure("支付失败");
            }
        }

        // This pay_result check is not tied to a request code, and the respCode block below is
        // checked after it whatever happens here.
        if (data != null) {
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String result = "";
            Bundle bundle = data.getExtras();
            // getExtras may return null, so pay_result is read only when a bundle exists; its
            // value is compared ignoring case.
            String payResult = bundle == null ? null : bundle.getString("pay_result");
            if (payResult != null) {
                if (payResult.equalsIgnoreCase("success")) {
                    result = "支付成功！";
                    LogUtil.d(TAG6, "--------------------------onUnionPaySuccess-------------------------oid:" + this.orderId);
                    startPolling(this.handler);

                } else if (payResult.equalsIgnoreCase("fail")) {
                    result = "支付失败！";
                    showPayFailure(result);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    ToastUtil.show(this, "用户取消了支付");
                }
            }
        }
        // Handles request code 0 with result code 1. respCode "00" starts polling, "02" and "03"
        // show toasts, and "01" shows the failure toast with respMsg. A missing respCode ends
        // handling.
        if (requestCode == 0 && resultCode == 1) {
            // 支付结果通知
            String result = data.getStringExtra("respCode");
            String msg = data.getStringExtra("respMsg");
            if (result == null) {
                return;
            }
            if (result.equals("00")) {// 支付成功，查询支付结果

                startPolling(this.handler);
            }
            if (result.equals("02")) {
                ToastUtil.show(this, "交易状态：取消");
            }
            if (result.equals("01")) {
                showPayFailureDetail(msg);
            }
            if (result.equals("03")) {
                ToastUtil.show(this, "交易状态未知：" + msg);
            }
        }
    }

}
