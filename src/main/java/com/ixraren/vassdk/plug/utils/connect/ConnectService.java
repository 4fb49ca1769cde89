/*
 * Base for connection services. It holds the context given at construction, an optional activity,
 * progress dialog and message for subclasses, and a shared lock object.
 */
package com.ixraren.vassdk.plug.utils.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixraren.vassdk.plug.utils.Logs;

public class ConnectService {
    public Object lock = new Object();
    protected Activity activity = null;
    protected ProgressDialog progressDialog = null;
    protected Context context;
    protected String message = "";

    public ConnectService(Context ctx) {
        if (this.context == null) {
            this.context = ctx;
        }
    }

    /**
     * 关闭进度框
     */
    protected void dismissProgress() {
        // Any failure while dismissing is logged at debug level, and the field then keeps its old
        // value.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logs.debug(e.getLocalizedMessage());
        }
    }
}
