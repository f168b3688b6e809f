/*
 * Records a deduction made against a workshop sale as a Transaction, filled by Gson and passed
 * between components as a Parcelable. It reports itself as not a debit and gives its amount as the
 * transaction amount. Its transaction time is the stored creation timestamp multiplied by 1000,
 * which treats that timestamp as seconds and gives milliseconds. The nested Sale holds the
 * product, unit price, quantity and paid flag of the sale that the deduction belongs to. Both
 * classes read their Parcel fields in the same order they write them.
 */
package com.welneza.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkshopSaleDeduction extends Transaction implements Parcelable, BaseModel
{
    public static final Creator<WorkshopSaleDeduction> CREATOR = new Creator<WorkshopSaleDeduction>()
    {
        @Override
        public WorkshopSaleDeduction createFromParcel(Parcel in) {
            return new WorkshopSaleDeduction(in);
        }

        @Override
        public WorkshopSaleDeduction[] newArray(int size) {
            return new WorkshopSaleDeduction[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("sale")
    private Sale sale;

    @Expose
    @SerializedName("amount")
    private float amount;

    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;

    private String orderType;

    @Expose
    @SerializedName("order_code")
    private String orderCode;

    private int orderID;

    @Expose
    @SerializedName("date_created_timestamp")
    private long dateCreatedTimestamp;

    public WorkshopSaleDeduction()
    {
    }

    /**
     * Reads values in the same order that writeToParcel writes them.
     */
    protected WorkshopSaleDeduction(Parcel in)
    {
        id = in.readInt();
        // Comes back null if a null sale was written.
        sale = in.readParcelable(Sale.class.getClassLoader());
        amount = in.readFloat();
        paymentMode = in.readString();
        orderType = in.readString();
        orderCode = in.readString();
        orderID = in.readInt();
        dateCreatedTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeParcelable(sale, flags);
        dest.writeFloat(amount);
        dest.writeString(paymentMode);
        dest.writeString(orderType);
        dest.writeString(orderCode);
        dest.writeInt(orderID);
        dest.writeLong(dateCreatedTimestamp);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void setTimeUpdated(long time){
    }

    @Override
    public boolean isDebit() {
        return false;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public Sale getSale()
    {
        return sale;
    }

    public float getAmount()
    {
        return amount;
    }

    public void setAmount(float amount)
    {
        this.amount = amount;
    }

    public String getPaymentMode()
    {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode)
    {
        this.paymentMode = paymentMode;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public void setOrderID(int orderID)
    {
        this.orderID = orderID;
    }

    public long getDateCreatedTimestamp()
    {
        return dateCreatedTimestamp;
    }

    public void setDateCreatedTimestamp(long dateCreatedTimestamp)
    {
        this.dateCreatedTimestamp = dateCreatedTimestamp;
    }

    @Override
    public String toString()
    {
        // Calls getSale() without a null check, so it throws NullPointerException when no sale is
        // set.
        return "amount_paid=" + getAmount() + ". is_paid=" + getSale().isIsPaid();
    }

    @Override
    public int getUId()
    {
        return id;
    }

    @Override
    public long getTransactionTime()
    {
        // Multiplies as a long, so large values do not overflow int; for example, a stored 1500
        // gives 1500000.
        return dateCreatedTimestamp * 1000;
    }

    @Override
    public float getTransactionAmount()
    {
        // Returns the float amount unchanged.
        return getAmount();
    }

    /**
     * Implements Parcelable but not BaseModel, and it is filled from the JSON key "sale".
     */
    public static class Sale implements Parcelable
    {
        public static final Creator<Sale> CREATOR = new Creator<Sale>()
        {
            @Override
            public Sale createFromParcel(Parcel in) {
                return new Sale(in);
            }

            @Override
            public Sale[] newArray(int size) {
                return new Sale[size];
            }
        };
        @Expose
        @SerializedName("id")
        private int id;
        /**
         * The workshop and the product are held as strings, exactly as they come in the JSON.
         */
        @Expose
        @SerializedName("workshop")
        private String workshop;
        @Expose
        @SerializedName("product")
        private String product;
        @Expose
        @SerializedName("unit_price")
        private float unitPrice;
        @Expose
        @SerializedName("quantity")
        private double quantity;
        @Expose
        @SerializedName("is_paid")
        private boolean isPaid;

        public Sale()
        {
        }

        /**
         * Reads values in the same order that writeToParcel writes them: id, workshop, product,
         * unit price, quantity, paid flag.
         */
        protected Sale(Parcel in)
        {
            id = in.readInt();
            workshop = in.readString();
            product = in.readString();
            unitPrice = in.readFloat();
            quantity = in.readDouble();
            // The paid flag is stored as one byte, where any nonzero value means true.
            isPaid = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(id);
            dest.writeString(workshop);
            dest.writeString(product);
            dest.writeFloat(unitPrice);
            dest.writeDouble(quantity);
            dest.writeByte((byte) (isPaid ? 1 : 0));
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public String getProduct()
        {
            return product;
        }

        public float getUnitPrice()
        {
            return unitPrice;
        }

        public double getQuantity()
        {
            return quantity;
        }

        public boolean isIsPaid()
        {
            return isPaid;
        }
    }
}
