/*
 * Represents one payment as a Transaction: Gson fills it from JSON, it travels as a Parcelable,
 * and it reports itself as a debit. Its transaction time comes from the paid-date timestamp, which
 * arrives in seconds and is scaled to milliseconds. Its amount comes from amount_paid. The notes
 * and code getters fall back to a second field when the first is null or empty. Equality and hash
 * use only id, so copies with different details still match in sets and maps.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * For manipulating a payment instance
 */
public class Payment extends Transaction implements Parcelable, BaseModel {

    @Override
    public int getUId() {
        return id;
    }

    private long timeUpdated;

    @Override
    public void setTimeUpdated(long timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    /**
     * Every payment counts as a debit, and no field changes this.
     */
    @Override
    public boolean isDebit() {
        return true;
    }

    int id;
    @SerializedName("description")
    private String description = "";
    @SerializedName("payment_notes")
    private String payment_notes = "";
    @SerializedName("amount_paid")
    private float amount_paid;
    /**
     * Without SerializedName, Gson uses the field name itself as the JSON key, here is_penalty.
     * payment_type below works the same way.
     */
    private boolean is_penalty;
    @SerializedName("paid_by")
    private String paid_by;
    @SerializedName("date_paid_timestamp")
    private long datePaidSecondsTimestamp;
    @SerializedName("date_paid")
    private String date_paid;
    @SerializedName("payment_code")
    private String payment_code = "";
    private String payment_type = "";

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    @SerializedName("order_id")
    private String order_id;
    @SerializedName("order_code")
	private String order_code;
	@SerializedName("order_type")
    private String order_type;
    @SerializedName("order_name")
    private String order_name = "";

    @SerializedName("code")
    private String code = "";

    public String getOrder_type() {
        return order_type;
    }

    public Payment() {
        super();

    }

    public int getId() {
        return id;
    }

    @Override
    public long getTransactionTime() {
        return getDatePaidInMillis();
    }

    @Override
    public float getTransactionAmount() {
        return getAmount_paid();
    }

    public String getPayment_notes() {
        // A null or empty payment_notes falls back to description. For example, notes "" with
        // description "Rent" returns "Rent".
        if (payment_notes == null || payment_notes.isEmpty()) {
            return description;
        }
        return payment_notes;
    }

    public String getDescription() {
        return description;
    }

    public float getAmount_paid() {
        return amount_paid;
    }

    public long getDatePaidSecondsTimestamp() {
        return datePaidSecondsTimestamp;
    }

    public long getDatePaidInMillis() {
        // Multiplies in long arithmetic, so 90 seconds becomes 90000 ms with no int overflow on
        // large timestamps.
        return getDatePaidSecondsTimestamp() * 1000;
    }

    public String formatDatePaid() {
        Date d = new Date(getDatePaidInMillis());
        // Formats in the device's default time zone. Locale.ENGLISH keeps the digits ASCII, and a
        // fresh formatter per call means no SimpleDateFormat is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return sdf.format(d);
    }

    public String getPayment_code() {
        // Same fallback as the notes getter: a null or empty payment_code returns code instead.
        if (payment_code == null || payment_code.isEmpty()) {
            return code;
        }
        return payment_code;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getOrder_name() {
        return order_name;
    }

    @Override
    public String toString() {
        return "ClassPojo [payment_notes = " + payment_notes + ", amount_paid = " + amount_paid + ", is_penalty = " + is_penalty + ", paid_by = " + paid_by + ", date_paid_timestamp = " + datePaidSecondsTimestamp + ", date_paid = " + date_paid + ", payment_code = " + payment_code + ", payment_type = " + payment_type + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Payment) {
            Payment o = (Payment) obj;
            // Compares ids only. hashCode returns that same id, so objects that are equal also
            // share a hash.
            return o.getId() == this.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. The Parcel also carries code
        // and timeUpdated, which toString leaves out.
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeString(this.payment_notes);
        dest.writeFloat(this.amount_paid);
        dest.writeByte((byte) (this.is_penalty ? 0x01 : 0x00));
        dest.writeString(this.paid_by);
        dest.writeLong(this.datePaidSecondsTimestamp);
        dest.writeString(this.date_paid);
        dest.writeString(this.payment_code);
        dest.writeString(this.code);
        dest.writeString(this.order_id);
        dest.writeString(this.order_code);
        dest.writeString(this.order_type);
        dest.writeString(this.order_name);
        dest.writeString(this.payment_type);
        dest.writeLong(this.timeUpdated);
    }

    /**
     * Reads every field back in the order writeToParcel wrote them.
     */
    protected Payment(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.payment_notes = in.readString();
        this.amount_paid = in.readFloat();
        this.is_penalty = in.readByte() != 0;
        this.paid_by = in.readString();
        this.datePaidSecondsTimestamp = in.readLong();
        this.date_paid = in.readString();
        this.payment_code = in.readString();
        this.code = in.readString();
        this.order_id = in.readString();
        this.order_code = in.readString();
        this.order_type = in.readString();
        this.order_name = in.readString();
        this.payment_type = in.readString();
        this.timeUpdated = in.readLong();
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
