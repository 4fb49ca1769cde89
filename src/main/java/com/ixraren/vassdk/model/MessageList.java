/*
 * One entry in a message list: time, text, image reference, message id and a dot flag. dot is a
 * boxed Boolean, so it stays null until setDot is called, and unboxing getDot() into a boolean
 * before then throws NullPointerException.
 */
package com.ixraren.vassdk.model;

public class MessageList {

    String time;
    String msg;
    String msgImg;
    Boolean dot;
    String msgId;

    public void setDot(Boolean dot){
        this.dot=dot;
    }
    public void setMsgImg(String msgImg){
        this.msgImg=msgImg;
    }
    public void setMsgId(String msgId){
        this.msgId=msgId;
    }
    public void setMsg(String msg){
        this.msg=msg;
    }
    public void setTime(String time){
        this.time=time;
    }

    public Boolean getDot(){
        return dot;
    }
    public String getMsgImg(){
        return msgImg;
    }
    public String getMsgId(){
        return msgId;
    }
    public String getMsg(){
        return msg;
    }
    public String getTime(){
        return time;
    }
}
