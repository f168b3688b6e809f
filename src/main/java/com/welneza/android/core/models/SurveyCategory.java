/*
 * Groups a named set of survey questions under one category and passes them as a Parcelable,
 * nesting each question's own Parcel form inside it. No public constructor appears here, so
 * instances come from Gson or from CREATOR.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyCategory implements Parcelable {
    private int id;
    private String name = "";
    private String description = "";

    @SerializedName("questions")
    private List<SurveyQuestion> questions = new ArrayList<>();

    /**
     * Fields are read in writeToParcel's order, and the question list comes back through
     * SurveyQuestion.CREATOR.
     */
    protected SurveyCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.questions = in.createTypedArrayList(SurveyQuestion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeTypedList(questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyCategory> CREATOR = new Creator<SurveyCategory>() {
        @Override
        public SurveyCategory createFromParcel(Parcel in) {
            return new SurveyCategory(in);
        }

        @Override
        public SurveyCategory[] newArray(int size) {
            return new SurveyCategory[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    @Override
    public String toString() {
        // Prints "id=" and the id, then " :: " and the question list's own toString, for example
        // id=3 :: [] when there are no questions.
        return "id=" + id + " :: " +getQuestions();
    }
}
