/*
 * Holds a message's title and body text as package-visible strings with plain accessors; both are
 * null until set.
 */
package com.ixraren.vassdk.model;

public class MessageContent {

    String msg;
    String title;

    public void setMsg(String msg){
        this.msg=msg;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public String getMsg(){
        return msg;
    }
    public String getTitle(){
        return title;
    }
}
