/*
 * Waits one second, queries an order's status off the main thread, and reports the outcome to
 * SftPayActivity's handler as an empty message. The message code is 1 or 2 for those statuses and
 * 0 for any other status or an unparseable reply. No message is sent when the activity is gone or
 * finishing, the task was cancelled, or the reply is null.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.ui.activity.pay.SftPayActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SftPaySelectOrderAsync extends AsyncTask<String, Void, String> {

    private static final String LOG_TAG = "vendor-vas-sdk-PaySelectOrderAsync";

    WeakReference<SftPayActivity> activityRef;

    public SftPaySelectOrderAsync(SftPayActivity activity) {
        super();
        this.activityRef = new WeakReference<SftPayActivity>(activity);
    }

    protected String queryOrder(String... params) {
        String orderId = params[0];
        try {
			// Delays the query by one second. An interrupt only prints the trace and the query
			// runs at once.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        return JunPayReqHanlder.queryOrderStatus(orderId);
    }

    protected void handleResult(String result) {
        LogUtil.v(LOG_TAG, result);
        SftPayActivity activity = (SftPayActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            LogUtil.w(LOG_TAG, "activity.isFinishing()");
            return;
        }
        if (isCancelled()) {
            return;
        }

        // A null reply returns without a message, so the handler receives nothing for this query.
        if (result == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(result);
            // "status" is read again for the comparison with 2. A missing status throws, and the
            // catch sends 0.
            if (object.getInt("status") == 1) {
            	activity.handler.sendEmptyMessage(1);
            } else if (object.getInt("status") == 2){
            	activity.handler.sendEmptyMessage(2);
            }else {
            	activity.handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, e);
            activity.handler.sendEmptyMessage(0);
        }
    }

    public static void start(SftPayActivity activity, String orderId) {
        new SftPaySelectOrderAsync(activity).execute(orderId);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return queryOrder(params);
    }

}
