/*
 * Fetches, off the UI thread, how many gifts are not yet got for a package name and game id, then
 * shows a dialog when that count is positive. startQuery checks the network and executes a new
 * task with pname then gameId. queryNotGetCount stores the count in notGetCount and returns it as
 * text. On the UI thread, showResultDialog then reads both.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.ui.widget.MyDialog;

public class GiftNotGetCountAsync extends AsyncTask<String, Void, String> {
    
    private Context context;
    /**
     * Each startQuery call overwrites this with the newest task.
     */
    private static GiftNotGetCountAsync currentInstance;
    private int notGetCount;
    
    public GiftNotGetCountAsync(Context context) { this.context = context; }
    
    public static void startQuery(Context context, String pname, String gameId) {
        if(NetworkUtils.isNetworkAvailable(context)) {
            currentInstance = new GiftNotGetCountAsync(context);
            currentInstance.execute(pname, gameId);
        }
    }
    
    protected void onPostExecute(String result) { showResultDialog(result); }
    
    protected String doInBackground(String... params) { return queryNotGetCount(params); }
    
    protected String queryNotGetCount(String... params) {
        // params[0] is pname and params[1] is gameId, in the order startQuery passes them.
        notGetCount = GameUserHandler.getGiftNotGetCount(params[0], params[1]);
        return notGetCount+"";
    }
    
    protected void showResultDialog(String result) {
        // A "-1" result, or a count of zero or less, shows nothing; a count of 3 puts "3" into the
        // message.
        if(!TextUtils.equals("-1", result)) {
            if(notGetCount>0) {
                // framework theme style id
                final MyDialog dialog = new MyDialog( context, 16973841, false );
                String message = context.getResources().getString(RUtil.getStringId("pptvvas_mydialog_gift_notgot"));
                dialog.setContent(String.format(message, result));
                Button mBtn = dialog.getMidBtn();
                mBtn.setBackgroundResource(RUtil.getId("drawable","pptvvas_mydialog_tolook_btn"));
                // The middle button only closes the dialog.
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override 
                    public void onClick(View v) { dialog.dismiss(); }
                });
                dialog.show();
            }
        }
        super.onPostExecute(result);
    }
}
