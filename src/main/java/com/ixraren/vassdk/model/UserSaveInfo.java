/*
 * Holds the saved details of one login: a type string, user name, guest name, password and user
 * id, all Strings that start null.
 */
package com.ixraren.vassdk.model;

//用户信息保存类

public class UserSaveInfo {
	//登陆成功，存储gst相关信息
	//type为std类型，则存储用户普通用户信息
	//type为gst类型，托管用户，即游客用户，没有用户名密码
	
	private String type = null;
	/**
	 * Nothing ties the fields to type; the class accepts any mix. Callers decide which of userName
	 * and userGstName to fill and must check for null on read.
	 */
	private String userName = null;
	private String userGstName = null;
	private String userPwd = null;
	private String userId = null;
	
	public void setType(String type){
		this.type = type ;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}
	
	public void setUserGstName(String userGstName){
		this.userGstName = userGstName;
	}
	
	public void setUserPwd(String userPwd){
		this.userPwd = userPwd;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public String getType(){
		return type;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public String getUserGstName(){
		return userGstName ;
	}
	
	public String getUserPwd(){
		return userPwd ;
	}
	
	public String getUserId(){
		return userId;
	}
}
