/*
 * Certificate record read from JSON with Gson and parceled field by field in a fixed order.
 * Identity depends only on id: equals, hashCode and getUId all use it, so two certificates with
 * the same id count as one in sets and maps.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate implements Parcelable, BaseModel {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("badge") private String badge;
    /**
     * Starts as an empty string for objects built with the no-arg constructor; a JSON null or a
     * parceled null can still replace it.
     */
    @Expose @SerializedName("category") private String category ="";
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("cert_number") private String certNumber;
    @Expose @SerializedName("achievement") private String achievement;

    public Certificate(){}

    /**
     * Reads id and then the six strings in the same order writeToParcel writes them; keep both in
     * step.
     */
    protected Certificate(Parcel in) {
        id = in.readInt();
        badge = in.readString();
        category = in.readString();
        status = in.readString();
        title = in.readString();
        certNumber = in.readString();
        achievement = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(badge);
        dest.writeString(category);
        dest.writeString(status);
        dest.writeString(title);
        dest.writeString(certNumber);
        dest.writeString(achievement);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel in) {
            return new Certificate(in);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getBadge() {
        return badge;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getAchievement() {
        return achievement;
    }

    @Override
    public String toString() {
        return "title: "+title;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so the title, status and other fields can differ. For example,
        // id 4 with the title "A" equals id 4 with the title "B".
        return o instanceof  Certificate && ((Certificate)o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Returns the id so that equal objects share a hash, as equals requires.
        return getId();
    }

    @Override
    public int getUId() {
        // Same value as getId, supplied for BaseModel callers.
        return getId();
    }

    @Override
    public void setTimeUpdated(long time) {

    }
}
