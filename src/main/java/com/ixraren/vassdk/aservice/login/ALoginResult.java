/*
 * Carries one login result between processes as a Parcelable and renders it as JSON. The parcel
 * constructor must read in exactly the order writeToParcel writes, so a new field goes at the same
 * position in both.
 */
package com.ixraren.vassdk.aservice.login;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's login result as the plug client gets it. userType is "0" for a guest and "1" for a registered
 * account, as the SDK saves it.
 */
public class ALoginResult implements Parcelable {
	private String showName;
	private String userName;
	private String userPw;
	private String userType;
	private int userId;
	private String sessionId;

	public ALoginResult(String showName, String userName, String userPw, String userType, int userId,
			String sessionId) {
		this.showName = showName;
		this.userName = userName;
		this.userPw = userPw;
		this.userType = userType;
		this.userId = userId;
		this.sessionId = sessionId;
	}

	private ALoginResult(Parcel in) {
		// Arguments are evaluated left to right, so the reads follow the write order showName,
		// userName, userPw, userType, userId, sessionId; swapping two strings would mix their
		// values silently.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(showName);
		out.writeString(userName);
		out.writeString(userPw);
		out.writeString(userType);
		out.writeInt(userId);
		out.writeString(sessionId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ALoginResult> CREATOR = new Creator<ALoginResult>() {
		@Override
		public ALoginResult createFromParcel(Parcel in) {
			return new ALoginResult(in);
		}

		@Override
		public ALoginResult[] newArray(int size) {
			return new ALoginResult[size];
		}
	};

	/** The result for the game to show or pass on; the password stays out of it. */
	public String toJsonString() {
		try {
			// org.json drops a key whose value is null, so unset fields are missing from the
			// output rather than written as null.
			return new JSONObject().put("showName", showName).put("userName", userName).put("userType", userType)
					.put("userId", userId).put("sessionId", sessionId).toString();
		} catch (JSONException e) {
			// An empty object instead of null keeps the result valid JSON.
			return "{}";
		}
	}

	public String getShowName() {
		return showName;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public String getUserType() {
		return userType;
	}

	public int getUserId() {
		return userId;
	}
}
