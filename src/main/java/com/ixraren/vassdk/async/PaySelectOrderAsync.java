/*
 * Queries one order's status off the main thread and shows success or failure on the Jun pay entry
 * activity. start() executes the task with the order id, queryOrder calls the status service, and
 * handleResult reads a two-level reply. Both the outer and the inner "status" must be 1 for
 * success; every other parsed outcome shows failure.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.auth.http.JunPayReqHanlder;
import com.ixraren.vassdk.ui.activity.pay.PayJunEnterActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectOrderAsync extends AsyncTask<String, Void, String> {

    private static final String LOG_TAG = "vendor-vas-sdk-PaySelectOrderAsync";

    WeakReference<PayJunEnterActivity> activityRef;

    private String amount= "0.0f";



    public PaySelectOrderAsync(PayJunEnterActivity activity) {
        super();
        this.activityRef = new WeakReference<PayJunEnterActivity>(activity);
    }

    /**
     * Only params[0] is read, and start() always passes exactly one order id.
     */
    protected String queryOrder(String... params) {
        String orderId = params[0];
        return JunPayReqHanlder.queryOrderStatus(orderId);
    }

    /**
     * The loading indicator is hidden before the cancel check, so a cancelled task still clears
     * it. A null result returns after that without showing success or failure.
     */
    protected void handleResult(String result) {
        LogUtil.v(LOG_TAG, result);
        PayJunEnterActivity activity = (PayJunEnterActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            LogUtil.w(LOG_TAG, "activity.isFinishing()");
            return;
        }
        activity.setLoadingVisible(false);
        if (isCancelled()) {
            return;
        }

        if (result == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(result);
            // getInt throws when "status" is missing or not numeric; the catch below then shows
            // failure.
            if (object.getInt("status") == 1) {
                // "result" holds a nested JSON string with its own status
                if(object.getString("result")!=null&&!object.getString("result").equals("")) {
                    JSONObject ob=new JSONObject(object.getString("result"));
                    if(ob.getInt("status")==1) {
                        activity.showSuccess();
                    }else{
                        activity.showFailure();
                    }
                }else{
                    activity.showFailure();
                }
            } else {
                activity.showFailure();
            }
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, e);
            activity.showFailure();
        }
    }

    public static void start(PayJunEnterActivity activity, String orderId) {
        new PaySelectOrderAsync(activity).execute(orderId);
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
