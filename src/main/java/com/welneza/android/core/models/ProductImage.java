/*
 * Holds one product image record that Gson fills from the JSON keys id, product, image and
 * is_master, and that can be passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding a field means
 * changing both in step.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductImage implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("product")
    private int productId;
    @SerializedName("image")
    private String image;
    @SerializedName("is_master")
    private boolean isMaster;

    public ProductImage() {
    }

    protected ProductImage(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        image = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isMaster = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeString(image);
        dest.writeByte((byte) (isMaster ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel in) {
            return new ProductImage(in);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };

    public String getImage() {
        return image;
    }

    /**
     * Returns this object so calls can be chained.
     */
    public ProductImage setImage(String image) {
        this.image = image;
        return this;
    }
}
