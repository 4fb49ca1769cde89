/*
 * Holds a login or account reply: status and message, user, bind and login ids and names, guest
 * flag, phone, session, timestamp, sign, VIP level and password. Every field is written and read
 * through a plain setter and getter with no checks. toString gives a short log line that leaves
 * out password and sign.
 */
package com.ixraren.vassdk.model;

public class UserResult {

  public static final int NO_VALUE = -1;

  private int status;
  private String message;
  private int userId;
  private int isGuest;
  private String username;
  private String phoneNum;
  private String showName;
  private String sessionId;
  /**
   * Defaults differ by field. Here timeStamp starts at 0 and sign empty, and the constructor sets
   * showName and vipLevel empty. The other Strings start null and the other ints 0.
   */
  private int timeStamp = 0;
  private String sign = "";
  private int bindId;
  private String bindName;
  private int loginId;
  private String loginName;
/**
 * vip等级
 */
  private String vipLevel;
  
  private String password ;///用户密码
  
  public void setShowName( String showName ){
	  this.showName = showName ;
  }
  
  public String getShowName(){
	  return this.showName ;
  }

  /**
   * Sets showName and vipLevel to empty text so their getters return "" rather than null before
   * any setter runs.
   */
  public UserResult() {
    showName = "";
    vipLevel = "";
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }

  public void setTimeStamp(int timeStamp) {
    this.timeStamp = timeStamp;
  }

  public int getTimeStamp() {
    return this.timeStamp;
  }

  public String getLoginName() {
    return this.loginName;
  }

  
  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getSign() {
    return this.sign;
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

  public String getBindName() {
    return bindName;
  }

  public void setBindId(int bindId) {
    this.bindId = bindId;
  }

  public void setBindName(String bindName) {
    this.bindName = bindName;
  }

  public void setLoginId(int loginId) {
    this.loginId = loginId;
  }

  public int getLoginId() {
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
    return phoneNum;
  }

  @Override
  public String toString() {
    // A non-zero bindId is printed in place of userId. bindId 7 with userId 3 prints userId=7;
    // with bindId 0 it prints userId=3.
    if (bindId != 0) {
      return "UserResult [status=" + status + ", message=" + message + ", userId=" + bindId + ", username="
          + username + ",phoneNum=" + phoneNum + ", sessionId=" + sessionId + "]";
    }
    return "UserResult [status=" + status + ", message=" + message + ", userId=" + userId + ", username="
        + username + ",phoneNum=" + phoneNum + ", sessionId=" + sessionId + "]";
  }

  public String getPassword() {
    return password;
  }

  /**
   * Stored exactly as given; the class neither hashes nor clears it, and toString never prints it.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  public String getVipLevel() {
    return vipLevel;
  }

  public void setVipLevel(String vipLevel) {
    this.vipLevel = vipLevel;
  }


  private void logMessage(String message) {
    System.out.println(message);
  }
  

}
