package com.welneza.android.core.feedback.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welneza.android.core.models.BaseModel;

/**
 * Zammad ticket. A new one is sent as JSON with its title and first article; the server's answer
 * carries its id and customer. Stored in SokoDb and passed to the details screen as a Parcelable.
 */
public class Ticket implements BaseModel, Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    @SerializedName("article")
    @Expose
    private Article article;

    public Ticket() {
    }

    protected Ticket(Parcel in) {
        id = in.readByte() == 0 ? null : in.readInt();
        title = in.readString();
        customerId = in.readByte() == 0 ? null : in.readInt();
        article = in.readParcelable(Article.class.getClassLoader());
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(title);
        if (customerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(customerId);
        }
        dest.writeParcelable(article, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Unboxes id, so it throws on a ticket that the server has not answered with.
     */
    @Override
    public int getUId() {
        return this.id;
    }

    @Override
    public void setTimeUpdated(long timestamp) {
    }
}
