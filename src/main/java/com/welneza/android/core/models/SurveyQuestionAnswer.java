/*
 * Holds one answer option of a survey question, with an optional integer id, its text and whether
 * it is the correct choice. Gson fills it, it is passed as a Parcelable with a presence byte
 * before the nullable id, and it is compared by id and answer text.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyQuestionAnswer implements Parcelable {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("answer")
    private String answer;

    @Expose
    @SerializedName("is_correct")
    private boolean isCorrect;

    public SurveyQuestionAnswer() {
    }

    protected SurveyQuestionAnswer(Parcel in) {
        // A 0 byte means a null id with no int following, and a 1 byte means an int follows; this
        // must mirror writeToParcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        answer = in.readString();
        isCorrect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(answer);
        dest.writeByte((byte) (isCorrect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyQuestionAnswer> CREATOR = new Creator<SurveyQuestionAnswer>() {
        @Override
        public SurveyQuestionAnswer createFromParcel(Parcel in) {
            return new SurveyQuestionAnswer(in);
        }

        @Override
        public SurveyQuestionAnswer[] newArray(int size) {
            return new SurveyQuestionAnswer[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public SurveyQuestionAnswer setAnswer(String answer) {
        this.answer = answer;
        return this;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    @Override
    public String toString() {
        return getId() + "::" + getAnswer();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the other object is a SurveyQuestionAnswer with the same id (two null
        // ids count as equal) and the same answer text; this object's answer must be non-null, or
        // the call throws NullPointerException.
        return ((obj instanceof SurveyQuestionAnswer) && (getId() == null ? ((SurveyQuestionAnswer) obj).getId() == null : getId().equals(((SurveyQuestionAnswer) obj).getId())) && getAnswer().equals(((SurveyQuestionAnswer) obj).getAnswer()));
    }

    @Override
    public int hashCode() {
        // Uses only the id, so equal objects share a hash, and every answer with a null id hashes
        // to 0.
        return getId() == null ? 0 : getId().hashCode();
    }
}
