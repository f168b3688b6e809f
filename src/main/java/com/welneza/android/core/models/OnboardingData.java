/*
 * Collects the values entered across onboarding steps in one object that screens can pass along as
 * a Parcelable. Each setter returns the same instance, so calls chain, as in new
 * OnboardingData().setUserFirstName(a).setEmail(b). The Parcel form writes fields in its own
 * order, not in declaration order. The Parcel constructor must read them back in that same order.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds data submitted by the user during onboarding
 */
public class OnboardingData implements Parcelable {
    private String userLocation;
    private String userGender;
    private String userFirstName;
    private Date dateOfBirth;
    private String userLastName;
    private String userPhoneNo;
    private String userEmail;
    private String nationalID;
    private String userPassword;

    public String getUserPassword() {
        return userPassword;
    }

    public OnboardingData setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        return this;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public OnboardingData setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
        return this;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public OnboardingData setUserLastName(String userLastName) {
        this.userLastName = userLastName;
        return this;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public OnboardingData setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
        return this;
    }

    public String getNationalID() {
        return nationalID;
    }

    public OnboardingData setNationalID(String nationalID) {
        this.nationalID = nationalID;
        return this;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public OnboardingData setUserLocation(String userLocation) {
        this.userLocation = userLocation;
        return this;
    }

    public String getGender() {
        return userGender;
    }

    public OnboardingData setGender(String userGender) {
        this.userGender = userGender;
        return this;
    }

    public String getEmail() {
        return userEmail;
    }

    public OnboardingData setEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public OnboardingData setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        return this;
    }

    public boolean hasAcceptedNda() {
        return hasAcceptedNda;
    }

    /**
     * Overloads the name hasAcceptedNda: the no-argument form reads the flag, and this form sets
     * it and returns this for chaining.
     */
    public OnboardingData hasAcceptedNda(boolean hasAcceptedNda) {
        this.hasAcceptedNda = hasAcceptedNda;
        return this;
    }

    private boolean hasAcceptedNda;
    /**
     * Starts as an empty list rather than null. It travels through the Parcel with writeStringList
     * and createStringArrayList.
     */
    private List<String> picPaths = new ArrayList<>();

    public boolean isSubmitted() {
        return submitted;
    }

    public OnboardingData setSubmitted(boolean submitted) {
        this.submitted = submitted;
        return this;
    }

    private boolean submitted;

    public OnboardingData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false. The constructor turns any
     * nonzero byte back into true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userFirstName);
        dest.writeString(this.userLastName);
        dest.writeString(this.userPhoneNo);
        dest.writeString(this.userPassword);
        dest.writeString(this.userLocation);
        dest.writeString(this.userGender);
        dest.writeString(this.userEmail);
        dest.writeByte(this.hasAcceptedNda ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.picPaths);
        dest.writeString(this.nationalID);
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
        // The date is optional: a presence byte comes first, and the millisecond time follows only
        // when that byte is 1, so a null date costs one byte.
        dest.writeByte(this.dateOfBirth != null ? (byte) 1 : (byte) 0);
        if (this.dateOfBirth != null) {
            dest.writeLong(this.dateOfBirth.getTime());
        }
    }

    /**
     * Mirrors writeToParcel field for field. Any field added there must be read here at the same
     * position, or every later value is misread.
     */
    protected OnboardingData(Parcel in) {
        this.userFirstName = in.readString();
        this.userLastName = in.readString();
        this.userPhoneNo = in.readString();
        this.userPassword = in.readString();
        this.userLocation = in.readString();
        this.userGender = in.readString();
        this.userEmail = in.readString();
        this.hasAcceptedNda = in.readByte() != 0;
        this.picPaths = in.createStringArrayList();
        this.nationalID = in.readString();
        this.submitted = in.readByte() != 0;
        // When the flag byte is 0, no long is read and dateOfBirth keeps its default null.
        if (in.readByte() != 0) {
            this.dateOfBirth = new Date(in.readLong());
        }
    }

    public static final Creator<OnboardingData> CREATOR = new Creator<OnboardingData>() {
        @Override
        public OnboardingData createFromParcel(Parcel source) {
            return new OnboardingData(source);
        }

        @Override
        public OnboardingData[] newArray(int size) {
            return new OnboardingData[size];
        }
    };
}
