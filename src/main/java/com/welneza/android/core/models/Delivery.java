/*
 * Delivery record read from JSON with Gson, holding delivery counts, people, dates, rejection data
 * and a linked product and order. It is parceled by writing the fields one after another and
 * reading them back in the same order, including nested Parcelables and a typed list. Identity is
 * the id alone, which equals, hashCode, getId and getUId all use.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Delivery implements Parcelable, BaseModel {
    private int id;
    @SerializedName("delivered_by") private String delivered_by;
    @SerializedName("received_by") private String received_by;
    @SerializedName("delivery_date") private String delivery_date;
    @SerializedName("returned_to") private String returned_to;
    @SerializedName("delivery_notes") private String delivery_notes;
    /**
     * A single rejection reason for the whole delivery, separate from the per-item reasons in
     * rejectionDetails.
     */
    @SerializedName("reject_reasons") private DeliveryRejectionDetails.RejectionReason rejectReason;
    /**
     * Starts empty so callers get a list when JSON omits the key; the Parcel constructor replaces
     * it with the list it reads.
     */
    @SerializedName("rejections_details") private List<DeliveryRejectionDetails> rejectionDetails = new ArrayList<>();
    /**
     * Stored as a float but exposed as a truncated int by getTotal_delivered.
     */
    @SerializedName("total_delivered") private float total_delivered;
    @SerializedName("total_approved") private int total_approved;
    @SerializedName("total_rejected") private int total_rejected;
    /**
     * Has no annotation, so the JSON key must match the field name exactly.
     */
    private long delivery_date_timestamp;
    @SerializedName("quality_check_by") private String quality_check_by;
    @SerializedName("total_returned") private int total_returned;
    @SerializedName("order_code") private String order_code;
    @SerializedName("order_type") private String order_type;
    @SerializedName("order_name") private String order_name;
    private Product product;
    @SerializedName("order_id") private int order_id;
    /**
     * Kept locally through setTimeUpdated and carried across parcels.
     */
    private long timeUpdated;
    /**
     * Starts at -1 and is carried through parcels unchanged.
     */
    private int type  = -1;

    public Delivery(){}

    /**
     * Reads all 21 fields in the same order writeToParcel writes them; inserting or moving one
     * field on only one side would corrupt every field read after it.
     */
    protected Delivery(Parcel in) {
        id = in.readInt();
        delivered_by = in.readString();
        received_by = in.readString();
        delivery_date = in.readString();
        returned_to = in.readString();
        delivery_notes = in.readString();
        // readParcelable gives null back when writeParcelable was given null, so rejectReason may
        // be null after a round trip.
        rejectReason = in.readParcelable(DeliveryRejectionDetails.RejectionReason.class.getClassLoader());
        // Rebuilds the list that writeTypedList wrote, using the item CREATOR.
        rejectionDetails = in.createTypedArrayList(DeliveryRejectionDetails.CREATOR);
        total_delivered = in.readFloat();
        total_approved = in.readInt();
        total_rejected = in.readInt();
        delivery_date_timestamp = in.readLong();
        quality_check_by = in.readString();
        total_returned = in.readInt();
        order_code = in.readString();
        order_type = in.readString();
        order_name = in.readString();
        // The nested product is written as a Parcelable, so Product's class loader is needed to
        // rebuild it.
        product = in.readParcelable(Product.class.getClassLoader());
        order_id = in.readInt();
        timeUpdated = in.readLong();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(delivered_by);
        dest.writeString(received_by);
        dest.writeString(delivery_date);
        dest.writeString(returned_to);
        dest.writeString(delivery_notes);
        dest.writeParcelable(rejectReason, flags);
        dest.writeTypedList(rejectionDetails);
        dest.writeFloat(total_delivered);
        dest.writeInt(total_approved);
        dest.writeInt(total_rejected);
        dest.writeLong(delivery_date_timestamp);
        dest.writeString(quality_check_by);
        dest.writeInt(total_returned);
        dest.writeString(order_code);
        dest.writeString(order_type);
        dest.writeString(order_name);
        dest.writeParcelable(product, flags);
        dest.writeInt(order_id);
        dest.writeLong(timeUpdated);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_name() {
        return order_name;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public int getUId() {
        return id;
    }

    public int getId() {
        return id;
    }

    @Override
    public void setTimeUpdated(long time) {
        timeUpdated = time;
    }

    public int getTotal_approved() {
        return total_approved;
    }

    public int getTotal_rejected() {
        return total_rejected;
    }

    public int getTotal_delivered() {
        // Truncates toward zero, so 10.7 delivered units reads as 10.
        return (int) total_delivered;
    }

    public long getDelivery_date_timestamp() {
        return delivery_date_timestamp;
    }

    public String getRejectReason() {
        // Turns a missing reason object into "" so callers can show the result directly.
        return rejectReason == null ? "" : rejectReason.getReason();
    }

    public int getTotal_returned() {
        return total_returned;
    }

    public List<DeliveryRejectionDetails> getRejectionDetails() {
        return rejectionDetails;
    }

    @Override
    public String toString() {
        // Prints only the summary fields; id, product, order fields and rejection data are left
        // out.
        return "ClassPojo [delivery_notes = "+delivery_notes+", delivered_by = "+delivered_by+", received_by = "+received_by+", total_approved = "+total_approved+", total_rejected = "+total_rejected+", delivery_date = "+delivery_date+", returned_to = "+returned_to+", total_delivered = "+total_delivered+", delivery_date_timestamp = "+delivery_date_timestamp+", quality_check_by = "+quality_check_by+", total_returned = "+total_returned+"]";
    }

    @Override
    public boolean equals(Object o) {
        // Two deliveries with the same id are equal even if their counts or notes differ.
        return o instanceof Delivery && ((Delivery)o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
