/*
 * Immutable Parcelable of eleven values for one pay request, fixed by the constructor. The
 * constructor parameters, the parcel reads and writeToParcel follow one sequence, with pid as the
 * only int; changing one without the others shifts every later string. userName, gid, cid and ccid
 * have no getters and leave this object only through the parcel.
 */
package com.ixraren.vassdk.aservice.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plug client hands the server's pay service: the SDK's pay arguments in its order (serverId, roleId,
 * extra, pid, amount, goodsName), then the user and the game's ids, then the order id.
 */
public class InitPayParam implements Parcelable {
	private final String serverId;
	private final String roleId;
	private final String extra;
	private final int pid;
	/**
	 * amount stays a string, so its text reaches the service unchanged.
	 */
	private final String amount;
	private final String goodsName;
	private final String userName;
	private final String gid;
	private final String cid;
	private final String ccid;
	private final String orderId;

	public InitPayParam(String serverId, String roleId, String extra, int pid, String amount, String goodsName,
			String userName, String gid, String cid, String ccid, String orderId) {
		this.serverId = serverId;
		this.roleId = roleId;
		this.extra = extra;
		this.pid = pid;
		this.amount = amount;
		this.goodsName = goodsName;
		this.userName = userName;
		this.gid = gid;
		this.cid = cid;
		this.ccid = ccid;
		this.orderId = orderId;
	}

	private InitPayParam(Parcel in) {
		// Reads depend on left-to-right evaluation: readInt is the fourth call, matching
		// writeInt(pid) after serverId, roleId and extra. A parcel written with serverId "s1",
		// roleId "r1", extra null and pid 7 reads back those four values.
		this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serverId);
		out.writeString(roleId);
		out.writeString(extra);
		out.writeInt(pid);
		out.writeString(amount);
		out.writeString(goodsName);
		out.writeString(userName);
		out.writeString(gid);
		out.writeString(cid);
		out.writeString(ccid);
		out.writeString(orderId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<InitPayParam> CREATOR = new Creator<InitPayParam>() {
		@Override
		public InitPayParam createFromParcel(Parcel in) {
			return new InitPayParam(in);
		}

		@Override
		public InitPayParam[] newArray(int size) {
			return new InitPayParam[size];
		}
	};

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getExtra() {
		return extra;
	}

	public int getPid() {
		return pid;
	}

	public String getAmount() {
		return amount;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getOrderId() {
		return orderId;
	}
}
