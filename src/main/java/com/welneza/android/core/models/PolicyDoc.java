/*
 * Holds a policy document and its signing status, passed between components as a Parcelable. The
 * id, title, body and policy are final, and in this class only the Parcel constructor assigns
 * them. isSigned and requiresSigning map to is_signed and requires_signing in JSON. Only isSigned
 * has a setter, so local code can mark a document signed.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PolicyDoc implements BaseModel, Parcelable {
	private final int id;
	private final String title;
	private final String body;
	private final String policy;

	@Override
	public void setTimeUpdated(long timeUpdated) {

	}

	@SerializedName("is_signed")
	private boolean isSigned;

	@SerializedName("requires_signing")
	private boolean requiresSigning;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each boolean is written as one byte, 1 or 0. The order here must match the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.body);
		dest.writeString(this.policy);
		dest.writeByte(this.isSigned ? (byte) 1 : (byte) 0);
		dest.writeByte(this.requiresSigning ? (byte) 1 : (byte) 0);
	}

	protected PolicyDoc(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.body = in.readString();
		this.policy = in.readString();
		this.isSigned = in.readByte() != 0;
		this.requiresSigning = in.readByte() != 0;
	}

	public static final Creator<PolicyDoc> CREATOR = new Creator<PolicyDoc>() {
		@Override
		public PolicyDoc createFromParcel(Parcel source) {
			return new PolicyDoc(source);
		}

		@Override
		public PolicyDoc[] newArray(int size) {
			return new PolicyDoc[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getBody() {
		return body;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public void setSigned(boolean signed) {
		isSigned = signed;
	}

	public boolean requiresSigning() {
		return requiresSigning;
	}

	@Override
	public int getUId() {
		// The document id also serves as the BaseModel UId.
		return getId();
	}

	@Override
	public String toString() {
		// Gives a one-line summary such as "id=3 title=Terms isSigned=false requiresSigning=true".
		return "id=" + getId() + " title=" + getTitle() + " isSigned=" + isSigned() + " requiresSigning=" + requiresSigning();
	}
}
