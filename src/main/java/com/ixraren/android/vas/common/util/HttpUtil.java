/*
 * Runs a GET on a new thread for each call and reports to the listener once. onResp gets the whole
 * body for HTTP 200. onError gets the status code and message for any other code, or -1 and the
 * exception text when an IOException is thrown. The URL passes through HttpUtils.toServer before
 * it is opened.
 */
package com.ixraren.android.vas.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests on their own thread; the listener is called on that thread. Like HttpUtils, it honours
 * the vas.server setting.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final int TIMEOUT = 30 * 1000;

    public interface OnHttpListener {
        void onResp(byte[] body);

        void onError(int code, String msg);
    }

    public void reqGetAsync(final String url, final OnHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reqGet(url, listener);
            }
        }).start();
    }

    private void reqGet(String url, OnHttpListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpUtils.toServer(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request. Only 200 counts as success, so a 204 or an
            // unfollowed redirect also goes to onError.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onError(code, conn.getResponseMessage());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // read returns -1 at end of stream, which ends the loop. The body is held whole in
            // memory before the listener sees it.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            listener.onResp(out.toByteArray());
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            listener.onError(-1, e.toString());
        } finally {
            // Runs on every path, including the early return for a code other than 200.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
