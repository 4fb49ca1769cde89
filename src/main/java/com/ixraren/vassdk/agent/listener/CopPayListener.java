/*
 * Callbacks for a payment request: a start hook, success with a JSONObject, and failure with a
 * message text.
 */
package com.ixraren.vassdk.agent.listener;

import org.json.JSONObject;

public interface CopPayListener {

    public void onPreExecute();
    public void onPostSuccess(JSONObject jObj) ;
    public void onPostError(String errorMessage);
}
