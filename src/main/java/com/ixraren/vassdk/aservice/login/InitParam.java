/*
 * Mutable Parcelable of login inputs, filled through setters before it is sent to another process.
 * Strings start as "", so an unset one is written as an empty string, and ints start at 0. The
 * parcel constructor reads in the same order writeToParcel writes: three ids, firstLogin,
 * screenOrientation, then the four saved credential fields.
 */
package com.ixraren.vassdk.aservice.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plug client hands the server's login service: the game's ids, the display settings and the
 * credentials saved from the last login (empty on the first one).
 */
public class InitParam implements Parcelable {
	private String gid = "";
	private String cid = "";
	private String ccid = "";
	private int firstLogin;
	private int screenOrientation;
	private String userName = "";
	private String userPw = "";
	private String userType = "";
	private int userId;

	/**
	 * Leaves every field at its default until the setters run.
	 */
	public InitParam() {
	}

	/**
	 * This order must match writeToParcel field for field; a null stored through a setter is
	 * written as null and read back as null here, replacing the "" default.
	 */
	private InitParam(Parcel in) {
		gid = in.readString();
		cid = in.readString();
		ccid = in.readString();
		firstLogin = in.readInt();
		screenOrientation = in.readInt();
		userName = in.readString();
		userPw = in.readString();
		userType = in.readString();
		userId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(gid);
		out.writeString(cid);
		out.writeString(ccid);
		out.writeInt(firstLogin);
		out.writeInt(screenOrientation);
		out.writeString(userName);
		out.writeString(userPw);
		out.writeString(userType);
		out.writeInt(userId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<InitParam> CREATOR = new Creator<InitParam>() {
		@Override
		public InitParam createFromParcel(Parcel in) {
			return new InitParam(in);
		}

		@Override
		public InitParam[] newArray(int size) {
			return new InitParam[size];
		}
	};

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	/**
	 * firstLogin and screenOrientation have setters but no getters, so they leave this object only
	 * through the parcel.
	 */
	public void setFirstLogin(int firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
