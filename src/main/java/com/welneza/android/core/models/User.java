/*
 * Carries the user's profile fields, which Gson reads from JSON keys matching the field names or
 * their SerializedName, and which Parcel carries between components. The constructor and
 * writeToParcel handle the ten fields in the same fixed order. The Uri accessors convert the
 * stored picture text on each call.
 */
package com.welneza.android.core.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user (auth/user/current/), also a workshop's owner and an artisan's account. The
 * profile picture is kept as the text of its Uri, so Gson and Parcel carry it as a String.
 */
public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private int id;
    private String username;
    private String first_name;
    private String last_name;
    private String gender;
    private String contact_phone;
    /**
     * Gson maps the JSON key national_id to this field; the snake_case fields above map under
     * their own names.
     */
    @SerializedName("national_id")
    private String nationalId;
    private String email;
    /**
     * Has a setter but no getter here; it is still written to the parcel and is a Gson field like
     * the rest.
     */
    private String password;
    @SerializedName("profile_pic")
    private String profilePicUri;

    public User() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: a mismatch shifts every later string
     * into the wrong field.
     */
    protected User(Parcel in) {
        id = in.readInt();
        username = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        gender = in.readString();
        contact_phone = in.readString();
        nationalId = in.readString();
        email = in.readString();
        password = in.readString();
        profilePicUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as an int, then nine strings, any of which may be null.
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(gender);
        dest.writeString(contact_phone);
        dest.writeString(nationalId);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(profilePicUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Parses the stored text again on each call, so each call returns a new Uri; a null text gives
     * null rather than an empty Uri.
     */
    public Uri getProfilePicUri() {
        return profilePicUri == null ? null : Uri.parse(profilePicUri);
    }

    /**
     * Stores the Uri's string form, so a content Uri becomes its full text; null clears it.
     */
    public void setProfilePicUri(Uri profilePicUri) {
        this.profilePicUri = profilePicUri == null ? null : profilePicUri.toString();
    }
}
