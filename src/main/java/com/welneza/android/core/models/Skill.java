/*
 * Links an artisan id to a SkillSet, with a level that starts as "new" and a rating; Gson fills it
 * from JSON and it travels as a Parcelable. Because id and artisan may be null, the Parcel form
 * writes a 0/1 presence byte before each, and the Parcel constructor reads the same sequence back.
 * The skill id and name live on the nested SkillSet, which setSkill and setSkill_name create on
 * first use, while getSkill and getSkill_name read it without that null check.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Skill implements Parcelable {
    @SerializedName("id")
    private Integer id;

    @SerializedName("skill")
    private SkillSet skill;

    @SerializedName("artisan")
    private Integer artisan;

    @SerializedName("level")
    private String level = "new";

    @SerializedName("rating")
    private int rating;

    public Skill() {
    }

    protected Skill(Parcel in) {
        // A 0 byte means the id was null and no int follows; reading an int here anyway would
        // shift every later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        skill = in.readParcelable(SkillSet.class.getClassLoader());
        if (in.readByte() == 0) {
            artisan = null;
        } else {
            artisan = in.readInt();
        }
        level = in.readString();
        rating = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeParcelable(skill, flags);
        if (artisan == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(artisan);
        }
        dest.writeString(level);
        dest.writeInt(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Skill> CREATOR = new Creator<Skill>() {
        @Override
        public Skill createFromParcel(Parcel in) {
            return new Skill(in);
        }

        @Override
        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };

    public int getSkill() {
        return skill.getId();
    }

    public void setSkill(int skill) {
        if (this.skill == null) {
            this.skill = new SkillSet();
        }

        this.skill.setId(skill);
    }

    public void setArtisan(Integer artisan) {
        this.artisan = artisan;
    }

    public void setLevel(String level) {
        // A null input is ignored, so level keeps "new" or its last value; setRating does the same
        // and leaves rating at 0 or its last value.
        if (level != null) this.level = level;
    }

    public void setRating(Integer rating) {
        if (rating != null) this.rating = rating;
    }

    public Integer getId() {
        return id;
    }

    public String getSkill_name() {
        return skill.getName();
    }

    public void setSkill_name(String skillName) {
        if (this.skill == null) {
            this.skill = new SkillSet();
        }

        skill.setName(skillName);
    }
}
