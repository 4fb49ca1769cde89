/*
 * Mutable bean describing an available plug update: title, content, version code, download URL,
 * time, a force flag and a download state. Every text field starts as an empty string rather than
 * null, and versionCode starts as the text "0". toString lists every field for logging.
 */
package com.ixraren.vassdk.plug.model;

public class PlugUpdateInfo {
	
	/**
	 * These are the values meant for updateState. That field starts at -1, which matches none of
	 * them, so a fresh object is in no listed state until setUpdateState runs.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_DONE = 2;

	private String title = "";
	private String content = "";
	/**
	 * Stored as text, so any numeric comparison must parse it first; compared as strings, "10"
	 * sorts before "9".
	 */
	private String versionCode = "0";
	private String updateUrl = "";
	private String updateTime = "";
	/**
	 * Held as an int rather than a boolean, and nothing here limits it to 0 or 1.
	 */
	private int forceUpdate = 0;
	
	private int updateState = -1;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public int getUpdateState() {
		return updateState;
	}
	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}
	@Override
	public String toString() {
		return "PlugUpdateInfo [title=" + title + ", content=" + content
				+ ", versionCode=" + versionCode + ", updateUrl=" + updateUrl
				+ ", updateTime=" + updateTime + ", forceUpdate=" + forceUpdate
				+ ", updateState=" + updateState + "]";
	}
}
