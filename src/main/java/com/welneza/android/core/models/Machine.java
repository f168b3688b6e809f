/*
 * Holds one machine record that Gson reads from JSON and that Android components pass around as a
 * Parcelable. Gson fills name, cost and workshopId under the keys shown. Gson skips transient
 * fields. writeToParcel and the Parcel constructor must keep the same field order. Neither carries
 * the description or the created-machine display strings, so those are lost after parceling.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Machine implements BaseModel, Parcelable {

	public  int getId(){
		return id;
	}

	private int id;

	@Override
	public int getUId() {
		// Returns the same id as getId, so BaseModel callers and direct callers see one key.
		return id;
	}

	private long timeUpdated;

	@Override
	public void setTimeUpdated(long timeUpdated) {
		this.timeUpdated = timeUpdated;
	}

	private transient String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@SerializedName("name")
	private String name;

    public Double getQuantity() {
        return quantity;
    }

    /**
     * Boxed so an absent quantity stays null. The Parcel code keeps that null with a flag byte.
     */
    private Double quantity;

	@SerializedName("cost")
	private String	cost_amount;

	/**
	 * Cost is kept as the raw string and parsed on each call: "12.50" gives 12.5f, a null value
	 * throws NullPointerException and non-numeric text throws NumberFormatException.
	 */
	public float getCost_amount() {
		return Float.parseFloat(cost_amount);
	}

	@SerializedName("workshop")
	private int	workshopId;

	private boolean isLocal;

	// temporary values for displaying the machine that was just created
	private transient String createdMachineName;
	private transient String createdMachineCost;

	public String getCreatedMachineName() {
		return createdMachineName;
	}

	public void setCreatedMachineName(String createdMachineName) {
		this.createdMachineName = createdMachineName;
	}

	public String getCreatedMachineCost() {
		return createdMachineCost;
	}

	public void setCreatedMachineCost(String createdMachineCost) {
		this.createdMachineCost = createdMachineCost;
	}

	public String getName() {
		return name;
	}

	public Machine(int id, String name, Double quantity, String cost) {
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.cost_amount = cost;
	}

	public Machine() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		// A flag byte tells the reader whether a double follows: 0x00 means null and nothing more
		// is written, 0x01 means the value comes next.
		if (this.quantity == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeDouble(this.quantity);
		}
		dest.writeString(this.cost_amount);
		dest.writeByte((byte) (this.isLocal ? 0x01 : 0x00));
		dest.writeInt(this.workshopId);
		dest.writeLong(this.timeUpdated);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
	 * every later read.
	 */
	protected Machine(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		if (in.readByte() == 0x00) {
			this.quantity = null;
		} else {
			this.quantity = in.readDouble();
		}
		this.cost_amount = in.readString();
		this.isLocal = in.readByte() != 0x00;
		this.workshopId = in.readInt();
		this.timeUpdated = in.readLong();
	}

	public static final Creator<Machine> CREATOR = new Creator<Machine>() {
		@Override
		public Machine createFromParcel(Parcel source) {
			return new Machine(source);
		}

		@Override
		public Machine[] newArray(int size) {
			return new Machine[size];
		}
	};

	@Override
	public String toString() {
		// Yields only the name, which may be null, so string-based displays show just that.
		return name;
	}
}
