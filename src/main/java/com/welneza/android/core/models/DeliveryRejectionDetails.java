/*
 * One rejected part of a delivery: how many units were rejected, the notes, and a nested reason.
 * The reason is a nested Parcelable type holding a reason string and a description. Both types are
 * built only by Gson or from a parcel, and each reads its fields in the same order it writes them.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryRejectionDetails implements Parcelable {
    /**
     * Defaults to an empty string, but the Parcel constructor can replace it with null.
     */
    @SerializedName("rejection_notes")
    private String rejectionNotes = "";
    @SerializedName("units_rejected")
    private float unitsRejected;
    @SerializedName("rejection_reason")
    private RejectionReason rejectionReason;

    /**
     * The only declared constructor reads the units, then the notes, then the reason, matching
     * writeToParcel.
     */
    protected DeliveryRejectionDetails(Parcel in) {
        unitsRejected = in.readFloat();
        rejectionNotes = in.readString();
        // Null if a null reason was written, so callers of getRejectionReason must allow for that.
        rejectionReason = in.readParcelable(RejectionReason.class.getClassLoader());
    }

    public float getUnitsRejected() {
        return unitsRejected;
    }

    public String getRejectionNotes() {
        return rejectionNotes;
    }

    public RejectionReason getRejectionReason() {
        return rejectionReason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(unitsRejected);
        dest.writeString(rejectionNotes);
        dest.writeParcelable(rejectionReason, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeliveryRejectionDetails> CREATOR = new Creator<DeliveryRejectionDetails>() {
        @Override
        public DeliveryRejectionDetails createFromParcel(Parcel in) {
            return new DeliveryRejectionDetails(in);
        }

        @Override
        public DeliveryRejectionDetails[] newArray(int size) {
            return new DeliveryRejectionDetails[size];
        }
    };

    /**
     * Reason code plus description; only the reason has a getter, while the description travels
     * only through parcels.
     */
    public static class RejectionReason implements Parcelable {
        @SerializedName("reason") private String reason;
        @SerializedName("description") private String description;

        /**
         * Reads the reason and then the description, the same order as writeToParcel.
         */
        protected RejectionReason(Parcel in) {
            reason = in.readString();
            description = in.readString();
        }

        public String getReason() {
            return reason;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reason);
            dest.writeString(description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RejectionReason> CREATOR = new Creator<RejectionReason>() {
            @Override
            public RejectionReason createFromParcel(Parcel in) {
                return new RejectionReason(in);
            }

            @Override
            public RejectionReason[] newArray(int size) {
                return new RejectionReason[size];
            }
        };
    }
}
