/*
 * Holds a technique's id and name and carries them between screens as a Parcelable; CREATOR
 * rebuilds it from what writeToParcel wrote.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The technique a Skill is for: the JSON object under "skill", with its id and name.
 */
public class SkillSet implements Parcelable {
    /**
     * Stays 0 when the JSON or the no-arg constructor leaves it unset.
     */
    private int id;
    private String name;

    public SkillSet() {
    }

    /**
     * Reads in the order writeToParcel writes, id then name; changing one order without the other
     * swaps or corrupts the fields.
     */
    protected SkillSet(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<SkillSet> CREATOR = new Creator<SkillSet>() {
        @Override
        public SkillSet createFromParcel(Parcel in) {
            return new SkillSet(in);
        }

        @Override
        public SkillSet[] newArray(int size) {
            return new SkillSet[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
