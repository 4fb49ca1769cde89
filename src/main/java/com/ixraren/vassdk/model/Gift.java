/*
 * Mutable bean for one gift entry, holding title, info, picture, int status, usage, time, int sid,
 * int surplus, ctype, a code string, service name and a list of GiftChildItem children. There is
 * no constructor logic, so every field is null or 0 until set.
 */
package com.ixraren.vassdk.model;

import java.util.List;

public class Gift {

    private String title;
    private String info;
    private String pic;
    private int status;
    private String usage;
    private String time;
    private int sid;
    private int surplus;
    private String ctype;
    private String giftGetCode;
    private String serviceName;
    private List<GiftChildItem> childItemlist;

    public void setUsage(String usage){
        this.usage=usage;
    }
    public void setTime (String time){
        this.time=time;
    }

    public void setGiftGetCode(String giftGetCode){
        this.giftGetCode=giftGetCode;
    }
    public String getGiftGetCode(){
        return  giftGetCode;
    }

    public String getTime(){
        return time;
    }

    public void setCtype(String ctype){
        this.ctype=ctype;
    }

    public void setTitle(String title){
        this.title=title;
    }
    public void setInfo(String info){
        this.info=info;
    }
    public void setSurplus(int surplus){
        this.surplus=surplus;
    }
    public void setServiceName(String sname){
        this.serviceName=sname;
    }
    public void setPic(String pic){
        this.pic=pic;
    }
    /**
     * The status accessors are setstatus and getstatus in lower case, and getGPic is the getter
     * for pic, so callers must use these names as they stand.
     */
    public void setstatus(int status){
        this.status=status;
    }
    public void setSid(int sid){
        this.sid=sid;
    }

    public String getCtype(){
        return ctype;
    }
    public int getSid(){
        return sid;
    }

    public String getTitle(){
        return title;
    }
    public String getInfo(){
        return info;
    }
    public int getSurplus(){
        return surplus;
    }
    public String getServiceName(){
        return serviceName;
    }
    public String getGPic(){
        return pic;
    }
    public int getstatus(){
        return status;
    }
    public String getUsage(){
        return usage;
    }
	public List<GiftChildItem> getChildItemlist() {
		return childItemlist;
	}
	/**
	 * The list is stored by reference, so later changes to the caller's list show through
	 * getChildItemlist.
	 */
	public void setChildItemlist(List<GiftChildItem> childItemlist) {
		this.childItemlist = childItemlist;
	}
	

}
