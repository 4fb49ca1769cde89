/*
 * Polls a YiBao payment order on a background thread and reports the outcome to a YiBaoPayActivity
 * that is held only weakly. start runs the task and attaches it to loading dialog 0 so that
 * cancelling the dialog reaches it. checkOrder queries YIbaoPayHandler.checkOrder until the status
 * is settled or a try or time limit is reached, and showResult hides the dialog and passes the
 * result with the last message. The message field is written by the background loop and read on
 * the main thread afterwards.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.YIbaoPayHandler;
import com.ixraren.vassdk.model.PayResultInfo;
import com.ixraren.vassdk.ui.OnCancelListenerAsyncTaskImpl;
import com.ixraren.vassdk.ui.activity.pay.YiBaoPayActivity;
import com.ixraren.vassdk.ui.widget.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Polls the status of a payment order.
 */
public class YiBaoCheckOrderAsync extends AsyncTask<String, String, Integer> {
	String orderId;

	float amount;

	private static final String TAG = "demo-vas-sdk-CheckOrderAsync";

	WeakReference<YiBaoPayActivity> activityRef;
	
	/**
	 * Default text shown when no reply is ever parsed. Each parsed reply replaces it with the
	 * server's message.
	 */
	String message = "订单检测超时";

	/**
	 * constructor.
	 */
	YiBaoCheckOrderAsync(YiBaoPayActivity activity,String orderId,float amount) {
		this.orderId = orderId;
		this.amount = amount;
		this.activityRef = new WeakReference<YiBaoPayActivity>(activity);
	}

	/**
	 * Query the order state until it is settled, 10 tries or 30 seconds pass.
	 * 
	 * @param params
	 * @return 1 on success, 0 otherwise
	 */
	protected Integer checkOrder(String... params) {
		int result = 0;
		boolean check = true;
		long startTime = System.currentTimeMillis();
		long usedTime = 0;
		int checkTimes = 0;
		while (check) {
			try {
				checkTimes++;
				LogUtil.d(TAG, "check try " + checkTimes);
				usedTime = System.currentTimeMillis() - startTime;
				// The counter is raised before this test, so at most nine queries run. The
				// 30-second limit is checked only from the second pass on.
				if (checkTimes >= 10) {
					LogUtil.w(TAG, "check 10 times");
					break;
				}else if (checkTimes >= 2 && usedTime >= 30000) {
					LogUtil.w(TAG, "check time out:" + usedTime);
					break;
				}
				String info = YIbaoPayHandler.checkOrder(orderId);
				try {
					// Each reply is parsed only after a 2-second pause. An interrupt returns 0,
					// since result is still 0 while the loop continues.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					return result;
				}
				PayResultInfo pri = new PayResultInfo();
				JSONObject jsonObj = new JSONObject(info);
				int status = jsonObj.getInt("status");
				pri.setStatus(jsonObj.getString("status"));
				pri.setMessage(jsonObj.getString("message"));
				message = jsonObj.getString("message");
				// Only status 1 gives 1. Statuses 2 and -1, like unknown ones, give 0, while 0
				// queries again. The activity therefore gets only 1 or 0.
				if (status == 1) {
					result = 1;
					break;
				} else if ((status == 2) || (status == -1)) {
					result = 0;
					break;
				} else if (status == 0) {
					// still pending, query again
					continue;
				} else {
					result = 0;
					LogUtil.w(TAG, "status:" + status);
					break;
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
				result = 0;
			}
		}
		return result;
	}

	protected void showResult(Integer result) {
		YiBaoPayActivity ar = activityRef.get();
		if(ar==null){
			LogUtil.w(TAG, "activity == null");
			return;
		}else if(ar.isFinishing()){
			LogUtil.w(TAG, "activity.isFinishing()");
			return;
		}
		// The dialog is hidden before the cancel and destroy checks, so it closes whenever the
		// activity is still live.
		ar.hideLoadingDialog(0);
		if (this.isCancelled()) {
			return;
		}
		if (ar.isDestroy()) {
			return;
		}
		if(TextUtils.isEmpty(message)){
			message = RUtil.getString(ar, "pptvvas_pay_yi_checkorder_timeout");
		}
		ar.showResult(orderId,amount,message,result.intValue());
	}

	public static void start(YiBaoPayActivity activity,String orderId,float amount){
		YiBaoCheckOrderAsync coa = new YiBaoCheckOrderAsync(activity, orderId, amount);
		coa.execute();
		// The dialog is looked up after execute. When it is null, nothing can cancel the poll from
		// the UI.
		LoadingDialog dialog = activity.getLoadingDialog(0);
		if(dialog!=null){
			dialog.setOnCancelListener(new OnCancelListenerAsyncTaskImpl(coa));
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return checkOrder(params);
	}
}
