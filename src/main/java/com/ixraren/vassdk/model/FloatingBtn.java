/*
 * Holds a floating button's name, url, icon and show flag, all fixed at construction, plus a
 * red-dot flag, which is the only field with a setter. getInfo returns a one-line text of the
 * fixed fields for logs and leaves out redDotShow.
 */
package com.ixraren.vassdk.model;

// 悬浮球
public class FloatingBtn {
	private String name;
	private String url;
	private String icon;
	private boolean show;
	private boolean redDotShow;

	public FloatingBtn(String name, String url, String icon, boolean show,
			boolean redDotShow) {
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.show = show;
		this.redDotShow = redDotShow;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public boolean getShow() {
		return show;
	}

	public boolean getRedDotShow() {
		return redDotShow;
	}

	public void setRedDotShow(boolean redDotShow) {
		this.redDotShow = redDotShow;
	}

	public String getInfo() {
		return "FloatingBtn show=" + show + " name=" + name + " url=" + url
				+ " icon=" + icon;
	}
}
