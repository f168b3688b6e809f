/*
 * Describes a survey or quiz with its metadata and its categories, each category holding questions
 * with answer options; Gson fills it from JSON and the whole tree can be passed as a Parcelable.
 * writeToParcel and the Parcel constructor must list fields in the same order, and the category
 * list is written and read through SurveyCategory's own Parcel code, which does the same for its
 * questions. Identity rests on the id alone, since equals and hashCode both use getUId.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Survey implements BaseModel, Parcelable {
    /**
     * Values returned by getType, kept apart from the raw survey_type values 1 and 2.
     */
    public static int TYPE_QUIZ = 1000;
    public static int TYPE_SURVEY = 1001;
    public static int TYPE_NONE = -1;

    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("category")
    private int category;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("survey_manager")
    private int surveyManager;

    @Expose
    @SerializedName("date_started")
    private String dateStarted;

    @Expose
    @SerializedName("date_ended")
    private String dateEnded;

    @Expose
    @SerializedName("is_closed")
    private boolean isClosed;

    @SerializedName("survey_type")
    private int surveyType;

    @Expose
    @SerializedName("categories")
    private List<SurveyCategory> surveyCategories = new ArrayList<>();

    protected Survey(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.category = in.readInt();
        this.description = in.readString();
        this.surveyManager = in.readInt();
        this.dateStarted = in.readString();
        this.dateEnded = in.readString();
        this.isClosed = in.readByte() != 0;
        this.surveyType = in.readInt();
        // createTypedArrayList builds a new list from the parcel, so the list after unparcelling
        // is not the instance that was written.
        this.surveyCategories = in.createTypedArrayList(SurveyCategory.CREATOR);
    }

    @Override
    public void setTimeUpdated(long timeUpdated) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.category);
        dest.writeString(this.description);
        dest.writeInt(this.surveyManager);
        dest.writeString(this.dateStarted);
        dest.writeString(this.dateEnded);
        dest.writeByte((byte) (this.isClosed ? 1 : 0));
        dest.writeInt(this.surveyType);
        dest.writeTypedList(this.surveyCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

    @Override
    public int getUId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SurveyCategory> getCategories() {
        return surveyCategories;
    }

    /**
     * Translates the raw survey_type value: 1 gives TYPE_QUIZ (1000), 2 gives TYPE_SURVEY (1001),
     * and anything else, including 0 when the key is absent, gives TYPE_NONE (-1).
     */
    public int getType() {
        switch (surveyType) {
            case 1:
                return TYPE_QUIZ;
            case 2:
                return TYPE_SURVEY;
            default:
                return TYPE_NONE;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two surveys with the same id are equal even if every other field differs, so sets and
        // map keys hold only one of them.
        if (!(obj instanceof Survey)) return false;
        return ((Survey) obj).getUId() == getUId();
    }

    @Override
    public int hashCode() {
        return getUId();
    }
}
