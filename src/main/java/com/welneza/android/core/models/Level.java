/*
 * A level read from JSON with Gson: an id, a title, a star count, a description and the
 * certificates it requires. It also holds a list of certifications that callers attach with the
 * chainable setCertifications. Both lists and the update time are parceled in a fixed order, and
 * identity is the level id.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Level implements Parcelable, BaseModel {
    /**
     * -1 marks a level whose id was never loaded.
     */
    @SerializedName("id") private int levelId = -1;
    @SerializedName("name") private String levelTitle;
    @SerializedName("star_level") private int starLevel = 0;
    @SerializedName("description") private String levelDescription;
    /**
     * Filled from the JSON key "required_certificates"; it starts empty so getCertificates does
     * not return null when the key is absent.
     */
    @SerializedName("required_certificates") private ArrayList<Certificate> certificates = new ArrayList<>();
    /**
     * Has no annotation, so Gson reads it only from a key named "certifications"; otherwise it is
     * set through setCertifications.
     */
    private ArrayList<Certification> certifications = new ArrayList<>();
    /**
     * Stays at -1 until setTimeUpdated is called.
     */
    private long timeUpdated = -1;

    public Level(){}
    protected Level(Parcel in) {
        levelId = in.readInt();
        levelTitle = in.readString();
        starLevel = in.readInt();
        levelDescription = in.readString();
        // The certificates list is read before the certifications list, in the same order
        // writeToParcel writes them.
        certificates = in.createTypedArrayList(Certificate.CREATOR);
        certifications = in.createTypedArrayList(Certification.CREATOR);
        timeUpdated = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeString(levelTitle);
        dest.writeInt(starLevel);
        dest.writeString(levelDescription);
        dest.writeTypedList(certificates);
        dest.writeTypedList(certifications);
        dest.writeLong(timeUpdated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    public int getLevelId() {
        return levelId;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public ArrayList<Certificate> getCertificates() {
        return certificates;
    }

    public ArrayList<Certification> getCertifications() {
        return certifications;
    }

    /**
     * Replaces the list reference rather than copying it, and returns this so the call can be
     * chained after construction.
     */
    public Level setCertifications(ArrayList<Certification> certifications) {
        this.certifications = certifications;
        return this;
    }

    @Override
    public String toString() {
        return "Level "+levelTitle;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only levelId, so two levels that were never loaded (both -1) count as equal.
        return o instanceof Level && ((Level)o).getLevelId() == getLevelId();
    }

    @Override
    public int hashCode() {
        return getLevelId();
    }

    @Override
    public int getUId() {
        // Same value as getLevelId, supplied for BaseModel callers.
        return levelId;
    }

    @Override
    public void setTimeUpdated(long time) {
        timeUpdated = time;
    }
}
