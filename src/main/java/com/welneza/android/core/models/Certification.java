/*
 * Links one certificate to a status and a workshop number, with -1 for no workshop. The nested
 * Certificate is parceled inline. Equality and hashing use the nested certificate's id, not this
 * record's own id.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certification implements Parcelable, BaseModel {
    /**
     * Starts at -1, so an object that was never filled from JSON or a parcel can be told apart
     * from a real id.
     */
    @Expose @SerializedName("id") private int id = -1;
    @Expose @SerializedName("certificate") private Certificate certificate;
    @Expose @SerializedName("duration") private String duration;
    @Expose @SerializedName("status") private String status= "";
    @Expose @SerializedName("workshop") private int workshop = -1;

    public Certification(){}
    protected Certification(Parcel in) {
        id = in.readInt();
        // The nested certificate is read back with Certificate's class loader at the same point
        // where writeToParcel wrote it, which is second.
        certificate = in.readParcelable(Certificate.class.getClassLoader());
        duration = in.readString();
        status = in.readString();
        workshop = in.readInt();
    }

    /**
     * True only when status is exactly "active" (case-sensitive) and a workshop is set. With
     * status "active" and workshop 7 it gives true, and with workshop -1 it gives false.
     */
    public boolean isActive(){
        return status.equals("active") && workshop != -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(certificate, flags);
        dest.writeString(duration);
        dest.writeString(status);
        dest.writeInt(workshop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Certification> CREATOR = new Creator<Certification>() {
        @Override
        public Certification createFromParcel(Parcel in) {
            return new Certification(in);
        }

        @Override
        public Certification[] newArray(int size) {
            return new Certification[size];
        }
    };

    public int getId() {
        return id;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWorkshop(int workshop) {
        this.workshop = workshop;
    }

    @Override
    public int getUId() {
        return id;
    }

    @Override
    public void setTimeUpdated(long time) {

    }

    @Override
    public boolean equals(Object o) {
        // Compares the certificates' ids, not this record's id, so two records for the same
        // certificate are equal.
        if (!(o instanceof Certification)) return false;
        Certificate other = ((Certification)o).getCertificate();
        Certificate mine = getCertificate();
        // If either certificate is null, the two are equal only when both are null.
        if (other == null || mine == null) return other == mine;
        return other.getId()==mine.getId();
    }

    @Override
    public int hashCode() {
        Certificate mine = getCertificate();
        // Gives 0 when there is no certificate, which agrees with equals treating two null
        // certificates as equal.
        return mine == null ? 0 : mine.getId();
    }

    @Override
    public String toString() {
        return "Certification: "+certificate;
    }

    public boolean isCertificateEqual(Certificate certificate){
        // Uses Certificate.equals, so the match is by certificate id; the argument must not be
        // null or the call throws.
        return certificate.equals(getCertificate());
    }
}
