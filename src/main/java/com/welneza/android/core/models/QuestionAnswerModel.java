/*
 * Pairs a question with its answer text, created empty through the public constructor, from two
 * strings through generateFromStrings, or from a Parcel. The id starts at -1 and only the Parcel
 * path can change it, so objects built from strings report -1 from getUId.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionAnswerModel implements BaseModel, Parcelable {
    private int id = -1;
    private String question = "";
    private String answer = "";

    public QuestionAnswerModel() {}

    /**
     * Reads id, question and answer in the order writeToParcel writes them; strings that were
     * written as null come back null and replace the empty-string defaults.
     */
    protected QuestionAnswerModel(Parcel in) {
        id = in.readInt();
        question = in.readString();
        answer = in.readString();
    }

    private QuestionAnswerModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public static QuestionAnswerModel generateFromStrings(String question, String answer) {
        return new QuestionAnswerModel(question, answer);
    }

    /**
     * Left empty: this model keeps no update time, so calls through BaseModel have no effect.
     */
    @Override
    public void setTimeUpdated(long timeUpdated) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(question);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionAnswerModel> CREATOR = new Creator<QuestionAnswerModel>() {
        @Override
        public QuestionAnswerModel createFromParcel(Parcel in) {
            return new QuestionAnswerModel(in);
        }

        @Override
        public QuestionAnswerModel[] newArray(int size) {
            return new QuestionAnswerModel[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int getUId() {
        return id;
    }

}
