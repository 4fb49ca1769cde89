/*
 * Sends a card payment order off the UI thread and reports the outcome to a YiBaoPayActivity.
 * sendOrder shows the activity's loading dialog with the task attached and starts the task.
 * doInBackground builds a YiBaoReqBean from the card details, CfgUtil settings and account name,
 * submits it through YIbaoPayHandler.requestPay and parses the JSON reply into a PayRespInfo. Back
 * on the UI thread, onPostExecute routes that result by status to onOrderFailed or onOrderCreated,
 * but only while the activity is still reachable and not finishing.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.auth.http.YIbaoPayHandler;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.model.YiBaoReqBean;
import com.ixraren.vassdk.ui.activity.pay.YiBaoPayActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class YiBaoSendOrderAsync
  extends AsyncTask<String, String, PayRespInfo>
{
  private static final String TAG = "acme-vas-sdk-YiBaoSendOrderAsync";
  private String cardNumber;
  private int cardType;
  int payMoney;
  private String pid;
  String ignoredA;
  String ignoredB;
  private String extra;
  private String rid;
  private String sid;
  private String password;
  /**
   * Held weakly so a pending request does not keep the activity reachable; get() returns null once
   * it has been collected.
   */
  WeakReference<YiBaoPayActivity> activityRef;
  
  YiBaoSendOrderAsync(YiBaoPayActivity activity, String cardNumber, int cardType, String password, int payMoney, String sid, String rid, String extra, String pid)
  {
    this.cardNumber = cardNumber;
    this.cardType = cardType;
    this.password = password;
    this.payMoney = payMoney;
    this.sid = sid;
    this.rid = rid;
    this.extra = extra;
    this.pid = pid;
    this.activityRef = new WeakReference(activity);
  }
  
  private String buildRequest()
  {
    YiBaoReqBean bean = new YiBaoReqBean();
    
    bean.setGid(CfgUtil.getGid());
    bean.setSid(this.sid);
    bean.setRid(this.rid);
    bean.setExtra(this.extra);
    bean.setUsername(AccountUtils.getPptvUsrName());
    bean.setCardNumber(this.cardNumber);
    bean.setCardType(this.cardType);
    bean.setPassword(this.password);
    bean.setPayMoney(this.payMoney);
    bean.setCid(CfgUtil.getCid());
    bean.setCcid(CfgUtil.getCCid());
    bean.setVersion("V6.0.0.170110_Release");
    bean.setPid(this.pid);
    
    // The returned string is what parseResponse reads as JSON.
    return YIbaoPayHandler.requestPay(bean, Boolean.valueOf(false));
  }
  
  private PayRespInfo parseResponse(String rawDataStr) throws JSONException
  {
    JSONObject jsonData = new JSONObject(rawDataStr);
    
    PayRespInfo resp = new PayRespInfo();
    // getString and getInt throw JSONException when oid, message or status is absent, and
    // requestInBackground turns that into a null result; a reply such as
    // {"oid":"A1","message":"ok","status":1} ends in onOrderCreated.
    resp.setOrderNo(jsonData.getString("oid"));
    resp.setMessage(jsonData.getString("message"));
    resp.setStatus(jsonData.getInt("status"));
    return resp;
  }
  
  protected PayRespInfo requestInBackground(String... params)
  {
    try
    {
      String rawDataStr = buildRequest();
      
      TestUtil.sleep(5000L);
      
      return parseResponse(rawDataStr);
    }
    catch (Exception e)
    {
      // Any exception from building, sending or parsing is only logged, and the task yields null.
      LogUtil.e(TAG, e);
    }
    return null;
  }
  
  protected void onPayResult(PayRespInfo resp)
  {
    YiBaoPayActivity activity = this.activityRef.get();
    if (activity == null)
    {
      LogUtil.w(TAG, "activity == null");
      return;
    }
    if (activity.isFinishing())
    {
      LogUtil.w(TAG, "activity.isFinishing()");
      return;
    }
    
    if (isCancelled())
    {
      return;
    }
    if (resp == null)
    {
      // A null result from a failed request is replaced by a default PayRespInfo, so its status
      // still picks one of the branches below.
      resp = new PayRespInfo();
    }
    if (resp.getStatus() == 0)
    {
      activity.hideLoadingDialog(0);
      activity.onOrderFailed(resp);
      
      if (resp != null)
      {
        LogUtil.d(TAG, "msg:" + resp.getMessage().toString());
        LogUtil.d(TAG, "msg:" + new String(resp.getMessage().toCharArray()));
      }
    }
    else if (resp.getStatus() == 1)
    {
      activity.onOrderCreated(resp);
    }
    else
    {
      // Statuses other than 0 and 1 are only logged, and the activity gets no callback.
      LogUtil.w(TAG, "resp.getStatus():" + resp.getStatus());
    }
  }
  
  protected void onPostExecute(PayRespInfo result)
  {
    onPayResult(result);
  }
  
  protected PayRespInfo doInBackground(String... params)
  {
    return requestInBackground(params);
  }
  
  public static void sendOrder(YiBaoPayActivity activity, String cardNumber, int cardType, String password, int payMoney, String sid, String rid, String extra, String pid)
  {
    // Nothing is created or shown for an activity that is already finishing.
    if (!activity.isFinishing())
    {
      YiBaoSendOrderAsync task = new YiBaoSendOrderAsync(activity, cardNumber, cardType, password, payMoney, sid, rid, extra, pid);
      
      // The dialog is shown before execute, so it is up before any result can arrive.
      activity.showLoadingDialog(0, "pptvvas_dialog_loading_first", task);
      
      task.execute(new String[0]);
    }
  }
}
