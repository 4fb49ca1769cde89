/*
 * Mutable holder for a user's account data: status and message, numeric user, bind and login ids,
 * several names, a session id, phone, password, sign and a guest flag. Only sign and showName
 * default to empty strings and timeStamp to 0. The other object fields start null and the other
 * ints start 0. toString reports the bound id in place of userId when one is set.
 */
package com.ixraren.vassdk.plug.model;

public class UserResult {
    public static final int INVALID_VALUE = -1;
    private int status;
    private String message;
    private int userId;
    private int bindId;
    private String username;
    private String loginName;
    private String bindName;
    private String sessionId;
    private int timeStamp = 0;
    private int loginId;
    /**
     * Held as an int flag, and nothing here restricts it to 0 or 1.
     */
    private int isGuest;
    private String phoneNum;
    private String password;
    private String sign = "";
    private String showName = "";
	 
    public void setShowName(String showName){
    	this.showName = showName;
    }
    
    /**
     * Because of the empty-string default, this returns null only if setShowName was given null;
     * getSign behaves the same way.
     */
    public String getShowName(){
    	return showName;
    }
    
    public void setPhoneNum(String phoneNum){
    	this.phoneNum = phoneNum;
    }
    
    public void setTimeStamp(int timeStamp){
    	this.timeStamp = timeStamp;
    }
    
    public int getTimeStamp(){
    	return this.timeStamp;
    }
    
    public String getLoginName(){
    	return this.loginName;
    }
    
    public void setLoginName(String loginName){
    	this.loginName = loginName;
    }
    
    public void setSign(String sign){
    	this.sign = sign;
    }
    
    public String getSign(){
    	return sign;
    }
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    public int getBindId() {
		return bindId;
	}
    
    public String getBindName(){
    	return this.bindName;
    }

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}
	
	 public void setBindName(String bindName) {
			this.bindName = bindName;
		}
	 
	 public void setLoginId(int loginId){
		 this.loginId = loginId;
	 }
	 
	 public int getLoginId(){
		 return this.loginId;
	 }

	public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }
    
    @Override
    public String toString() {
    	// For userId 12 and bindId 34 the output reads userId=34, and with bindId 0 it reads
    	// userId=12. Neither branch prints loginName, bindName, password, sign or showName.
    	if(bindId != 0 ){// 有绑定时以 bindId 作为 userId 输出
    		return "UserResult [status=" + status + ", message=" + message + ", userId=" + bindId + ", username=" + username + ",phoneNum=" + phoneNum
            + ", sessionId=" + sessionId + "]";  
    	}else{
        return "UserResult [status=" + status + ", message=" + message + ", userId=" + userId + ", username=" + username + ",phoneNum=" + phoneNum
                + ", sessionId=" + sessionId + "]";
    	}
    	
    }
    
    private void print(String msg){
    	System.out.println(msg);
    }

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
}
