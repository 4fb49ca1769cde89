/*
 * Mutable result holder with an int state that starts at 0 and two strings, msg and result, that
 * stay null until set.
 */
package com.ixraren.vassdk.model;

public class IcardInfo {

    private int state = 0;
    private String msg;
    private String result;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
