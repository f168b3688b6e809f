/*
 * Holds the app version record from JSON and can be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so changing either one means changing the other.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppVersion implements Parcelable {
    @SerializedName("version_name") private String versionName;
    /**
     * Read as a float from JSON, but getVersionCode hands callers a truncated int.
     */
    @SerializedName("version_code") private float versionCode;
    @SerializedName("date_released") private String dateReleased;
    @SerializedName("force_update") private boolean forceUpdate;
    @SerializedName("message") private String message;

    public AppVersion(){}

    /**
     * Reads name, code, date, flag, then message, mirroring writeToParcel; any mismatch shifts
     * every later read.
     */
    protected AppVersion(Parcel in) {
        versionName = in.readString();
        versionCode = in.readFloat();
        dateReleased = in.readString();
        // Parcel has no boolean primitive here, so the flag travels as one byte: 1 for true, 0 for
        // false.
        forceUpdate = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeFloat(versionCode);
        dest.writeString(dateReleased);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    public int getVersionCode() {
        // The cast drops the fraction toward zero, so a stored 12.9 comes back as 12; compare
        // versions with this int, not with the float.
        return (int) versionCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean doForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String toString() {
        return "App Version Code: "+versionCode+" Version Name: "+versionName;
    }

}
