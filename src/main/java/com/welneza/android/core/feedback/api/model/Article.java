/*
 * Holds one ticket article as exchanged with the ticket API through Gson, and can be passed
 * between Android components as a Parcelable. The two-argument constructor builds new outgoing
 * articles and leaves the ids and the sender unset. The Parcel constructor and writeToParcel must
 * read and write the fields in the same order.
 */
package com.welneza.android.core.feedback.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welneza.android.core.models.BaseModel;

public class Article implements BaseModel, Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("ticket_id")
    @Expose
    private Integer ticketId;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Articles built in code are sent as non-internal unless this is changed.
     */
    @SerializedName("internal")
    @Expose
    private Boolean internal = false;
    /**
     * Articles built in code are sent with the HTML content type.
     */
    @SerializedName("content_type")
    @Expose
    private String contentType = "text/html";

    @SerializedName("created_by_id")
    @Expose
    private Integer createdByID;
    @SerializedName("from")
    @Expose
    private String from;

    /**
     * Each nullable Integer is preceded by a flag byte, 0 for null and 1 for present. Reading a
     * field out of order here, or without matching writeToParcel, shifts and misreads every later
     * field.
     */
    protected Article(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            ticketId = null;
        } else {
            ticketId = in.readInt();
        }
        subject = in.readString();
        body = in.readString();
        byte tmpInternal = in.readByte();
        // Byte 0 gives null, 1 gives true and any other value gives false, which matches the 0, 1
        // and 2 written by writeToParcel.
        internal = tmpInternal == 0 ? null : tmpInternal == 1;
        contentType = in.readString();
        if (in.readByte() == 0) {
            createdByID = null;
        } else {
            createdByID = in.readInt();
        }
        from = in.readString();
    }

    public Article(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Articles and Article arrays from a
     * Parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public Integer getId() {
        return id;
    }

    /**
     * The timestamp is ignored, so articles keep no update time.
     */
    @Override
    public void setTimeUpdated(long timestamp) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        if (ticketId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(ticketId);
        }
        dest.writeString(subject);
        dest.writeString(body);
        // For example, internal set to false writes 2, which the Parcel constructor reads back as
        // false.
        dest.writeByte((byte) (internal == null ? 0 : internal ? 1 : 2));
        dest.writeString(contentType);
        if (createdByID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(createdByID);
        }
        dest.writeString(from);
    }

    public int getCreatedByID() {
        return this.createdByID;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String from(){
        return this.from;
    }

    @Override
    public int getUId() {
        return this.id;
    }
}
