/*
 * Base class for network responses: subclasses implement parseResponse to turn a JSONObject into a
 * result object, alongside public status, message and data fields.
 */
package com.ixraren.vassdk.model;

import org.json.JSONObject;

/**
 * 基本异步请求返回值对象.一般不直接使用.
 *
 */
public abstract class BaseNetResponse {
    public abstract Object parseResponse(JSONObject json);

    public int status;

    public String message;

    public Object data;
}
