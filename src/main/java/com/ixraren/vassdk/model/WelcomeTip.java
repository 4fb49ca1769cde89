/*
 * Plain holder for a status code, a message and a String-to-Integer map; status starts at 404 and
 * message at an empty string until set.
 */
package com.ixraren.vassdk.model;

import java.util.HashMap;

public class WelcomeTip {
    private int status = 404;
    private HashMap<String, Integer> data;
    private String message = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HashMap<String, Integer> getData() {
        // The map is created on first read, so getData never returns null, even after
        // setData(null).
        if (data == null) {
            data = new HashMap<String, Integer>();
        }
        return data;
    }

    public void setData(HashMap<String, Integer> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
