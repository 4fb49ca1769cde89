/*
 * Serializable user name and password pair whose equality and hash both depend on the user name
 * alone.
 */
package com.ixraren.vassdk.model;

import java.io.Serializable;

public class UsrLoginInfo implements Serializable {
  private static final long serialVersionUID = 400195873420475038L;
  private String userName;
  private String passWord;

  public UsrLoginInfo(String userName, String passWord) {
    setCredentials(userName, passWord);
  }

  private void setCredentials(String userName, String passWord) {
    this.userName = userName;
    this.passWord = passWord;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassWord() {
    return passWord;
  }

  public void setPassWord(String passWord) {
    this.passWord = passWord;
  }

  @Override
  public boolean equals(Object inObject) {
    if (inObject == null) {
      return false;
    }
    if (inObject == this) {
      return true;
    }
    // Requires an exact class match, so an instance of a subclass never equals an instance of this
    // class.
    if (inObject.getClass() != getClass()) {
      return false;
    }
    UsrLoginInfo userLogin = (UsrLoginInfo) inObject;
    // passWord is ignored: two objects with name "a" and different passwords are equal, so a
    // HashSet keeps only one of them.
    if (this.userName.equals(userLogin.getUserName())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return userName == null ? 0 : userName.hashCode();
  }

}
