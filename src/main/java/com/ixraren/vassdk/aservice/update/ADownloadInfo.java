/*
 * Mutable Parcelable whose public fields describe one offered update, written and read in the
 * order versionCode, versionName, size, updateInfo, nextTimeFlag, url.
 */
package com.ixraren.vassdk.aservice.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newer game version that the server's update service offers; the plug client passes it to the server's
 * update screen as the extra "downloadInfo".
 */
public class ADownloadInfo implements Parcelable {
	public int versionCode;
	public String versionName;
	/**
	 * size and nextTimeFlag are plain strings; nothing here parses or checks them.
	 */
	public String size;
	public String updateInfo;
	public String nextTimeFlag;
	public String url;

	/**
	 * Leaves the strings null and versionCode 0 until the fields are assigned directly.
	 */
	public ADownloadInfo() {
	}

	/**
	 * Reads must keep the write order; a mismatch would shift the strings into the wrong fields.
	 */
	private ADownloadInfo(Parcel in) {
		versionCode = in.readInt();
		versionName = in.readString();
		size = in.readString();
		updateInfo = in.readString();
		nextTimeFlag = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(versionCode);
		out.writeString(versionName);
		out.writeString(size);
		out.writeString(updateInfo);
		out.writeString(nextTimeFlag);
		out.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ADownloadInfo> CREATOR = new Creator<ADownloadInfo>() {
		@Override
		public ADownloadInfo createFromParcel(Parcel in) {
			return new ADownloadInfo(in);
		}

		@Override
		public ADownloadInfo[] newArray(int size) {
			return new ADownloadInfo[size];
		}
	};
}
