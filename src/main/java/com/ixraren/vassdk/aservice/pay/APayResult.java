/*
 * Immutable Parcelable pay result. type has a getter, while message, orderNumber and payAmount are
 * seen only through toString or the parcel.
 */
package com.ixraren.vassdk.aservice.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's pay result as the plug client gets it. type: 0 failed, 1 paid, 2 waiting (the plug client
 * turns 2 + type into its PayHandler message).
 */
public class APayResult implements Parcelable {
	private int type;
	private String message;
	private String orderNumber;
	/**
	 * Kept as a float and written with writeFloat, so the receiver gets the same float value, not
	 * a decimal string.
	 */
	private float payAmount;

	public APayResult(int type, String message, String orderNumber, float payAmount) {
		this.type = type;
		this.message = message;
		this.orderNumber = orderNumber;
		this.payAmount = payAmount;
	}

	private APayResult(Parcel in) {
		// Left-to-right argument evaluation ties this read order (int, string, string, float) to
		// the write order below.
		this(in.readInt(), in.readString(), in.readString(), in.readFloat());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(message);
		out.writeString(orderNumber);
		out.writeFloat(payAmount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<APayResult> CREATOR = new Creator<APayResult>() {
		@Override
		public APayResult createFromParcel(Parcel in) {
			return new APayResult(in);
		}

		@Override
		public APayResult[] newArray(int size) {
			return new APayResult[size];
		}
	};

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// Lists all four fields, for logs.
		return "APayResult [type=" + type + ", message=" + message + ", orderNumber=" + orderNumber
				+ ", payAmount=" + payAmount + "]";
	}
}
