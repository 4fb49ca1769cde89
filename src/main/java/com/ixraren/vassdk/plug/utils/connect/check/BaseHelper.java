/*
 * Static helpers for the connection check: reading streams, simple dialogs, a chmod shell call,
 * and conversion between model objects, query strings and JSON. toNameValuePairs reflects over a
 * model's public getters to build name/value pairs. toJson puts those pairs into a JSONObject, and
 * toQueryString sorts and joins them into a key=value string. parseQuery and parseJson go the
 * other way, returning a partial or empty JSONObject on failure.
 */
package com.ixraren.vassdk.plug.utils.connect.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    public final static String equalsSign = "=";
    public final static String pairSeparator = "&";

    /**
     * Lines are appended without separators because readLine strips line breaks, so "a\nb" becomes
     * "ab". On an IOException the text read so far is returned, and the input stream is closed in
     * every case.
     */
    public static String readStream(InputStream inStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder builder = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    /**
     * Any exception while building or showing the dialog is swallowed; nothing appears and the
     * caller is not told.
     */
    public static void showAlert(Activity ctx, String title, String msg, int icon) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setIcon(icon);
            builder.setTitle(title);
            builder.setMessage(msg);

            builder.setPositiveButton("确定", null);
            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * Starts the command through Runtime.exec and doesn't wait for the process or check its exit
     * code. Only a failure to start it is printed.
     */
    public static void runChmod(String perm, String path) {
        String command = "chmod " + perm + " " + path;
        try {
            Runtime runtime = Runtime.getRuntime();

            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog shared by every caller of showProgressDialog, bound to the context passed on the
     * first call.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * Creates the dialog on first use and afterwards only updates its title, message and
     * indeterminate flag. It does not call show().
     */
    public static synchronized ProgressDialog showProgressDialog(Context ctx,
                                                                 CharSequence title, CharSequence message, boolean indeterminate,
                                                                 boolean cancelable) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
        }

        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    public static JSONObject parseQuery(String raw, String sep) {

        JSONObject jsonObject = new JSONObject();
        try {
            // split treats sep as a regular expression. The key is the text before the first "="
            // and the value is everything after it, so "a=1=2" maps a to "1=2". A segment with no
            // "=" throws; the exception is printed and the pairs parsed before it are returned.
            String[] arr = raw.split(sep);
            for (int i = 0; i < arr.length; i++) {
                String[] kvs = arr[i].split(equalsSign);
                jsonObject.put(kvs[0], arr[i].substring(kvs[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static JSONObject parseJson(String raw) {
        JSONObject jsonObject;
        try {
            // Malformed input yields an empty JSONObject rather than an exception.
            jsonObject = new JSONObject(raw);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String toJson(Object model) {
        JSONObject json = new JSONObject();
        try {
            List<NameValuePair> params = toNameValuePairs(model);
            for (NameValuePair param : params) {
                json.put(param.getName(), param.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Collects every public getter, inherited ones included, except getClass. Only int and String
     * return types give a value; other getters keep the empty value and are skipped, and so is a
     * null String. An int getter always contributes, even 0, and becomes "0" if it throws. The
     * name drops the first "get" and lowercases the next letter, so getUserId returning 7 gives
     * userId=7. Returns null for a null model, and the order follows getMethods.
     */
    public static List<NameValuePair> toNameValuePairs(Object model) {
        if (model == null) {
            return null;
        }

        List<NameValuePair> lstParams = new ArrayList<NameValuePair>();

        Method[] lstMethods = model.getClass().getMethods();
        for (Method method : lstMethods) {
            if (method == null) {
                continue;
            }

            String methodName = method.getName();
            if (!methodName.startsWith("get") || methodName.startsWith("getClass")) {
                continue;
            }

            try {
                String value = "";
                Class<?> returnType = method.getReturnType();

                String returnTypeName = returnType.getSimpleName();
                int intValue = 0;
                if (returnTypeName.equalsIgnoreCase("int")) {
                    try {
                        intValue = (Integer) method.invoke(model);
                    } catch (InvocationTargetException e) {
                        Log.e("InvocationTargetException", e.getMessage(), e);
                    }
                    value = String.valueOf(intValue);
                } else if (returnTypeName.equalsIgnoreCase("String")) {
                    try {
                        value = (String) method.invoke(model);
                    } catch (InvocationTargetException e) {
                        Log.e("InvocationTargetException", e.getMessage(), e);
                    }
                }

                if (value == null || value == "") {
                    continue;
                }

                methodName = method.getName().replaceFirst("get", "");
                if (methodName.length() > 0) {
                    String head = String.valueOf(methodName.charAt(0)).toLowerCase();
                    methodName = head + methodName.substring(1);
                }
                lstParams.add(new BasicNameValuePair(methodName, value));
            } catch (IllegalArgumentException e) {
                Log.e("IllegalArgumentException", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("IllegalAccessException", e.getMessage(), e);
            }
        }

        return lstParams;
    }

    public static String toQueryString(Object model) {
        List<NameValuePair> lstParams = toNameValuePairs(model);
        return joinParams(lstParams);
    }

    public static String joinParams(List<NameValuePair> lstParams) {
        if (lstParams == null) {
            return null;
        }

        // Sorts the caller's list in place, case-insensitively by name, so the output doesn't
        // depend on getter order: names B and a join as "a=…&B=…".
        Collections.sort(lstParams, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((NameValuePair) o1).getName().compareToIgnoreCase(
                        ((NameValuePair) o2).getName());
            }
        });
        StringBuffer buf = new StringBuffer();
        for (NameValuePair item : lstParams) {
            // Null and empty values are skipped; other values are appended as they are, without
            // URL encoding.
            if (item.getValue() == null || "".equals(item.getValue())) {
                continue;
            }

            buf.append(item.getName());
            buf.append("=");
            buf.append(item.getValue());
            buf.append("&");
        }
        String params = buf.toString();
        // Strips the single trailing "&", so a list whose values are all empty gives "".
        if (buf.toString().endsWith("&")) {
            params = buf.substring(0, buf.length() - 1);
        }
        Log.v("待签名串", params);

        return params;
    }
}
