/*
 * A place made of a primary text and a secondary text, with optional coordinates, a place
 * identifier and a priority. The two texts are final and set only by constructors, while the other
 * fields have chainable setters. Parceling marks each coordinate with a presence byte so that null
 * survives the round trip. Equality and hashing use only the two texts.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Location implements Parcelable{
    /**
     * Boxed Double so that a missing coordinate stays null instead of 0.0.
     */
    @SerializedName("latitude") private Double lat;
    @SerializedName("longitude") private Double lng;
    @SerializedName("place_identity") private String placeID ="";
    /**
     * Final fields are set only by the two constructors; Gson fills them from "primary_area" and
     * "secondary_area" when it parses JSON.
     */
    @SerializedName("primary_area") private final String primaryText;
    @SerializedName("secondary_area") private final String secondaryText;
    /**
     * Not annotated, so JSON must use the key "priority"; otherwise it is set locally with
     * setPriority.
     */
    private int priority =0;

    /**
     * Reads in this order: priority, then a presence byte and an optional double for each
     * coordinate, then the three strings. For example, a 0 byte for lat leaves lat null, and the
     * next byte is already lng's flag.
     */
    protected Location(Parcel in) {
        priority = in.readInt();
        if (in.readByte() == 0) {
            lat = null;
        } else {
            lat = in.readDouble();
        }
        if (in.readByte() == 0) {
            lng = null;
        } else {
            lng = in.readDouble();
        }
        placeID = in.readString();
        primaryText = in.readString();
        secondaryText = in.readString();
    }

    /**
     * Leaves lat and lng null, placeID as "" and priority as 0 until the setters change them.
     */
    public Location(String primaryText, String secondaryText){
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        // Writes 0 for a null coordinate, or 1 followed by the value, which the Parcel constructor
        // expects.
        if (lat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lat);
        }
        if (lng == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lng);
        }
        dest.writeString(placeID);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getPlaceID() {
        return placeID;
    }

    /**
     * Returns this so calls chain, for example new Location(a, b).setLat(1.0).setLng(2.0).
     */
    public Location setPriority(int p) {
        priority = p;
        return this;
    }

    public Location setLat(Double lat) {
        this.lat = lat;
        return this;
    }

    public Location setLng(Double lng) {
        this.lng = lng;
        return this;
    }

    public Location setPlaceID(String placeID) {
        this.placeID = placeID;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Only the two texts are compared; coordinates, placeID and priority are ignored, so the
        // same place with different coordinates counts as equal.
        if(o instanceof Location){
            Location loc = (Location) o;
            return loc.getPrimaryText().equals(getPrimaryText()) && loc.getSecondaryText().equals(getSecondaryText());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals: 31 times the primary hash plus the secondary
        // hash, with a null text counting as 0.
        int result = primaryText != null ? primaryText.hashCode() : 0;
        return 31 * result + (secondaryText != null ? secondaryText.hashCode() : 0);
    }

    @Override
    public String toString() {
        return lat+"::"+lng+" primary:"+ primaryText+" secondary:"+secondaryText;
    }
}
