/*
 * Serializable holder of one slide: picture, url and three tj strings, filled by the five-argument
 * constructor or by setters.
 */
package com.ixraren.vassdk.model;

import java.io.Serializable;

public class SlideList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	String pic;
	String url;
	String tjShow;
	String tjClick;
	String tjClose;
	
	public SlideList() {
	}
	/**
	 * All five parameters are Strings, so passing two in the wrong order compiles and silently
	 * stores them in the wrong fields.
	 */
	public SlideList(String pic, String url,String tjShow, String tjClick, String tjClose) {
	    this.pic = pic;
	    this.url = url;
	    this.tjShow = tjShow;
	    this.tjClick = tjClick;
	    this.tjClose = tjClose;
	  }
	public void setPic(String pic) {
	    this.pic = pic;
	  }
	public void setUrl(String url) {
	    this.url = url;
	  }
	/**
	 * Accessor names don't mirror the fields: setTjhow writes tjShow and getTjshow reads it. The
	 * click and close pairs likewise use all-lowercase names.
	 */
	public void setTjhow(String tjshow) {
	    this.tjShow = tjshow;
	  }
	public void setTjclick(String tjclick) {
	    this.tjClick = tjclick;
	  }
	public void setTjclose(String tjclose) {
	    this.tjClose = tjclose;
	  }
	public String getPic() {
	    return pic;
	  }
	public String getUrl() {
	    return url;
	  }
	public String getTjshow() {
	    return tjShow;
	  }
	public String getTjclick() {
	    return tjClick;
	  }
	public String getTjclose() {
	    return tjClose;
	  }
}
