/*
 * A loan repayment read from JSON with Gson that also acts as a Transaction. Its three overrides
 * give the transaction a time in milliseconds, the paid amount, and a non-debit direction. The
 * fields are parceled in a fixed order that the Parcel constructor reads back.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoanRepayment extends Transaction implements BaseModel,Parcelable {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("workshop_fund") private int workshopFund;
    @Expose @SerializedName("order") private int order;
    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("amount_paid") private float amountPaid;
    @Expose @SerializedName("repayment_notes") private String repaymentNotes = "";
    @Expose @SerializedName("paid_by") private String paidBy;
    @Expose @SerializedName("is_sms_sent") private boolean isSmsSent;
    @SerializedName("funded_tool") List<String> loanedTools = new ArrayList<>();
    @Expose @SerializedName("date_paid_timestamp") private long datePaidTimestamp;
    @Expose @SerializedName("date_created_timestamp") private long dateCreatedTimestamp;

    public LoanRepayment(){}

    /**
     * Reads the eleven fields in the order writeToParcel writes them; change both together.
     */
    protected LoanRepayment(Parcel in) {
        id = in.readInt();
        workshopFund = in.readInt();
        order = in.readInt();
        code = in.readString();
        amountPaid = in.readFloat();
        repaymentNotes = in.readString();
        paidBy = in.readString();
        // The boolean travels as one byte, where any nonzero value means true.
        isSmsSent = in.readByte() != 0;
        // Rebuilds the list written by writeStringList.
        loanedTools = in.createStringArrayList();
        datePaidTimestamp = in.readLong();
        dateCreatedTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(workshopFund);
        dest.writeInt(order);
        dest.writeString(code);
        dest.writeFloat(amountPaid);
        dest.writeString(repaymentNotes);
        dest.writeString(paidBy);
        dest.writeByte((byte) (isSmsSent ? 1 : 0));
        dest.writeStringList(loanedTools);
        dest.writeLong(datePaidTimestamp);
        dest.writeLong(dateCreatedTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoanRepayment> CREATOR = new Creator<LoanRepayment>() {
        @Override
        public LoanRepayment createFromParcel(Parcel in) {
            return new LoanRepayment(in);
        }

        @Override
        public LoanRepayment[] newArray(int size) {
            return new LoanRepayment[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public float getAmountPaid() {
        return amountPaid;
    }

    public String getRepaymentNotes() {
        return repaymentNotes;
    }

    public List<String> getLoanedTools() {
        return loanedTools;
    }

    public long getDatePaidTimestamp() {
        return datePaidTimestamp;
    }

    @Override
    public int getUId() {
        return id;
    }

    @Override
    public void setTimeUpdated(long time) {

    }

    @Override
    public long getTransactionTime() {
        // Multiplies a seconds timestamp into milliseconds using long arithmetic, so it cannot
        // overflow int; for example, 1600000000 becomes 1600000000000.
        return datePaidTimestamp*1000;
    }

    @Override
    public float getTransactionAmount() {
        // The transaction amount is the amount paid, as a float.
        return getAmountPaid();
    }

    @Override
    public boolean isDebit() {
        // Always false, so a repayment is never treated as a debit.
        return false;
    }
}
