/*
 * Holds one survey question with its answer options and a type string that getType turns into a
 * view-type code for rendering. Gson fills it from JSON, and it travels as a Parcelable whose
 * nested answers use SurveyQuestionAnswer's Parcel code.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion implements Parcelable {
    private int id;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("survey")
    private int survey;

    @SerializedName("description")
    private String description = "";

    @SerializedName("question_type")
    private String questionType;

    @SerializedName("answer_options")
    private List<SurveyQuestionAnswer> answers = new ArrayList<>();

    /**
     * The order here (id, slug, question, description, survey, answers, questionType) differs from
     * the field declarations but matches writeToParcel; keep the two in step.
     */
    protected SurveyQuestion(Parcel in) {
        this.id = in.readInt();
        this.slug = in.readString();
        this.question = in.readString();
        this.description = in.readString();
        this.survey = in.readInt();
        this.answers = in.createTypedArrayList(SurveyQuestionAnswer.CREATOR);
        this.questionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.slug);
        dest.writeString(this.question);
        dest.writeString(this.description);
        dest.writeInt(this.survey);
        dest.writeTypedList(this.answers);
        dest.writeString(this.questionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyQuestion> CREATOR = new Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel in) {
            return new SurveyQuestion(in);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<SurveyQuestionAnswer> getAnswers() {
        return answers;
    }

    // Maps the question type to the view type used to render its answers
    public int getType() {
        // questionType must be non-null here, since a switch on a null String throws
        // NullPointerException; an unknown type string leaves -1.
        int type = -1;

        switch (questionType) {
            case "multiple_choice":
                type = 10003;
                break;
            case "single_choice":
                type = 10004;
                break;
            // For example "single_choice" yields 10004, "open_ended" yields 100051, and a string
            // such as "rating" matches no case and returns -1.
            case "open_ended": type = 100051;
                break;
        }
        return type;
    }
}
