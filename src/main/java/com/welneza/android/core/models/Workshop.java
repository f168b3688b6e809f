/*
 * Holds a workshop record that Gson fills from JSON and that Android components pass to each other
 * as a Parcelable. The Parcel constructor and writeToParcel must handle fields in the same order,
 * because a Parcel stores values by position and not by name. Image locations are stored as
 * strings and become Uri values only in the image-path getter and setter. Equality and hash code
 * use the id alone, so instances with the same id match in sets and maps even when their other
 * fields differ.
 */
package com.welneza.android.core.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Workshop object
 */

public class Workshop implements Parcelable, BaseModel
{
    /**
     * The Android framework calls this to rebuild Workshop instances and arrays from a Parcel, and
     * it hands each one to the protected Parcel constructor.
     */
    public static final Creator<Workshop> CREATOR = new Creator<Workshop>()
    {
        @Override
        public Workshop createFromParcel(Parcel in) {
            return new Workshop(in);
        }

        @Override
        public Workshop[] newArray(int size) {
            return new Workshop[size];
        }
    };
    private User secondary_owner;
    private String phone;
    /**
     * This default and the pending status below apply to instances made with the no-arg
     * constructor, and Gson overwrites them only when the JSON has the key.
     */
    private String location_type = "off_site";
    private String national_id;
    private String status = "pending";
    private String is_reserved;
    private String date_registered;
    private int id;
    private String recruited_by;
    private String field_officer;
    private String email;
    private String description;
    private String name;
    private User primary_owner;

    /**
     * setTimeUpdated sets this value, and it goes into the Parcel with the other fields.
     */
    private long timeUpdated;

    /**
     * An instance made by the no-arg constructor starts with an empty list here, while the Parcel
     * constructor replaces it with whatever list was written, which can be null.
     */
    @SerializedName("certifications")
    private ArrayList<Certification> certifications = new ArrayList<>();

    @SerializedName("current_level")
    private Level currentLevel;

    @SerializedName("next_level")
    private Level nextLevel;

    /**
     * list of images paths
     */
    private ArrayList<String> workshopImagePaths;

    @SerializedName("location")
    private Location location;
    @SerializedName("current_ratings")
    private ArrayList<WorkshopRating> workshopRatings = new ArrayList<>();

    /**
     * Gson uses a no-arg constructor when one exists, so the field defaults are in place before
     * JSON values are applied.
     */
    public Workshop()
    {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, and reordering either method
     * alone shifts every later field.
     */
    protected Workshop(Parcel in)
    {
        // Passing the User class loader lets the Parcel find the nested class while it unmarshals.
        secondary_owner = in.readParcelable(User.class.getClassLoader());
        phone = in.readString();
        location_type = in.readString();
        national_id = in.readString();
        status = in.readString();
        is_reserved = in.readString();
        date_registered = in.readString();
        id = in.readInt();
        recruited_by = in.readString();
        field_officer = in.readString();
        email = in.readString();
        description = in.readString();
        name = in.readString();
        primary_owner = in.readParcelable(User.class.getClassLoader());

        timeUpdated = in.readLong();

        // Returns null when writeToParcel was given a null list, so a null list survives the round
        // trip.
        certifications = in.createTypedArrayList(Certification.CREATOR);
        currentLevel = in.readParcelable(Level.class.getClassLoader());
        nextLevel = in.readParcelable(Level.class.getClassLoader());

        workshopImagePaths = in.createStringArrayList();
        location = in.readParcelable(Location.class.getClassLoader());
    }


    public ArrayList<Certification> getCertifications() {
        return certifications;
    }

    public Level getCurrentLevel() {
        return currentLevel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimary_owner(User primary_owner)
    {
        this.primary_owner = primary_owner;
    }

    public ArrayList<WorkshopRating> getWorkshopRatings ()
    {
        return workshopRatings;
    }

    /**
     * Returns the same id as getId, which is the identity BaseModel callers use.
     */
    @Override
    public int getUId() {
        return id;
    }

    @Override
    public void setTimeUpdated(long timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents()
    {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Builds a new Uri list on each call, so edits to the returned list do not change the stored
     * strings, and it returns null when nothing is stored. For example, two stored path strings
     * give a new list of two parsed Uri values.
     */
    public ArrayList<Uri> getWorkshopImagePaths() {
        if (workshopImagePaths == null) {
            return null;
        }
        ArrayList<Uri> workshopImagePathsList = new ArrayList<>(workshopImagePaths.size());
        for (int i = 0, len = workshopImagePaths.size(); i < len; i++) {
            workshopImagePathsList.add(Uri.parse(workshopImagePaths.get(i)));
        }

        return workshopImagePathsList;
    }

    /**
     * Stores the string form of each Uri so the list can go into a Parcel as plain strings, and a
     * null argument clears the stored list.
     */
    public void setWorkshopImagePaths(ArrayList<Uri> workshopImagePathsList) {
        if (workshopImagePathsList == null) {
            this.workshopImagePaths = null;
        }
        else {
            this.workshopImagePaths = new ArrayList<>(workshopImagePathsList.size());
            for (int i = 0, len = workshopImagePathsList.size(); i < len; i++ ) {
                this.workshopImagePaths.add(workshopImagePathsList.get(i).toString());
            }
        }
    }

    @Override
    public boolean equals(Object o) {

        // Two workshops that both still have the default id of 0 count as equal.
        return o instanceof Workshop && getId() == (((Workshop) o).getId());
    }

    @Override
    public int hashCode() {
        // Uses the id so that it stays consistent with equals.
        return getId();
    }

    @Override
    public String toString() {
        return "ClassPojo [secondary_owner = "+secondary_owner+", phone = "+phone+", location_type = "+location_type+", national_id = "+national_id+", status = "+status+", is_reserved = "+is_reserved+", date_registered = "+date_registered+" +  id = "+id+", recruited_by = "+recruited_by+", field_officer = "+field_officer+", email = "+email+"description = "+description+", name = "+name+", primary_owner = "+primary_owner+"]";
    }


    /**
     * The order here must match the Parcel constructor: the owner, the text fields, the id, the
     * owner, the time, the certifications, the levels, the image paths and the location.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(secondary_owner, flags);
        dest.writeString(phone);
        dest.writeString(location_type);
        dest.writeString(national_id);
        dest.writeString(status);
        dest.writeString(is_reserved);
        dest.writeString(date_registered);
        dest.writeInt(id);
        dest.writeString(recruited_by);
        dest.writeString(field_officer);
        dest.writeString(email);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeParcelable(primary_owner, flags);

        dest.writeLong(timeUpdated);

        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(certifications);
        dest.writeParcelable(currentLevel, flags);
        dest.writeParcelable(nextLevel, flags);

        dest.writeStringList(workshopImagePaths);
        dest.writeParcelable(location, flags);
    }
}
