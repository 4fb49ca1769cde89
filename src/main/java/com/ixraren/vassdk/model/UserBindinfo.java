/*
 * Records which contacts a user has bound: a type code plus mobile and email, which start as the
 * no-bind sentinel strings. describe gives a one-line text form.
 */
package com.ixraren.vassdk.model;

public class UserBindinfo {
	
	private int type = 0;       //0 未绑定， 1 手机号绑定， 2 邮箱绑定， 3 手机号绑定 + 邮箱绑定；

	private String mobile = "no_moblie_bind";      //[绑定的手机号码] 未绑定 值为"no_moblie_bind"
	
	private String email = "no_email_bind";        //[绑定的邮箱]     未绑定 值为"no_email_bind"
	
	/**
	 * The setters are independent: setting mobile does not update type, so callers must keep type
	 * matching, e.g. type 3 with both strings set.
	 */
	public void setType(int type){
		this.type = type ;
	}
	
	public void setMobile(String mobile){
		this.mobile = mobile ;
	}
	
	public void setEmail(String email){
		this.email = email ;
	}
	
	public int getType(){
		return this.type ;
	}
	
	public String getMobile(){
		return this.mobile ;
	}
	
	public String getEmail(){
		return this.email ;
	}
	
	public String describe(){
		
		return "type=" + this.type + " mobile=" 
		+ this.mobile + " email=" + this.email ;
	}
}
