/*
 * Holds a quantity of one machine owned by a workshop, together with local photo paths and a saved
 * flag, and it moves between components as a Parcelable. Because the quantity is a boxed Double
 * that can be null, a presence byte is written before it. The Parcel constructor reads the fields
 * in the order writeToParcel writes them.
 */
package com.welneza.android.core.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkshopEquipment implements Parcelable, BaseModel
{
    public static final Creator<WorkshopEquipment> CREATOR = new Creator<WorkshopEquipment>()
    {
        @Override
        public WorkshopEquipment createFromParcel(Parcel in)
        {
            return new WorkshopEquipment(in);
        }

        @Override
        public WorkshopEquipment[] newArray(int size)
        {
            return new WorkshopEquipment[size];
        }
    };
    private int id;
    @SerializedName("quantity")
    private Double quantity = 0d;
    private int workshopId;
    @SerializedName("machine")
    private Machine machine;

    private ArrayList<String> equipmentPics;

    private boolean isSaved;

    public WorkshopEquipment()
    {
        // Starts with an empty Machine so that getMachineId works on a newly made instance.
        this.machine = new Machine();
    }

    protected WorkshopEquipment(Parcel in)
    {
        id = in.readInt();

        // A zero marker byte means the quantity was null when it was written, and any other value
        // means a double follows.
        if (in.readByte() == 0)
        {
            quantity = null;
        }
        else
        {
            quantity = in.readDouble();
        }

        workshopId = in.readInt();
        machine = in.readParcelable(Machine.class.getClassLoader());

        equipmentPics = in.createStringArrayList();

        // The saved flag travels as one byte, where any nonzero value means true.
        isSaved = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);

        if (quantity == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeDouble(quantity);
        }

        dest.writeInt(workshopId);
        dest.writeParcelable(machine, flags);

        dest.writeStringList(equipmentPics);

        dest.writeByte((byte) (isSaved ? 1 : 0));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(Double quantity)
    {
        this.quantity = quantity;
    }

    public int getWorkshopId()
    {
        return workshopId;
    }

    public void setWorkshopId(int workshopId)
    {
        this.workshopId = workshopId;
    }

    public Machine getMachine()
    {
        return machine;
    }

    public void setMachine(Machine machine)
    {
        this.machine = machine;
    }

    @Override
    public int getUId()
    {
        return id;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getMachineId()
    {
        // Throws NullPointerException if machine has been set to null.
        return machine.getId();
    }

    @Override
    public void setTimeUpdated(long time){
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * Stores each Uri as its string form, replacing any previous list, and a null argument clears
     * the list.
     */
    public void setNewMachinePics(ArrayList<Uri> pics)
    {
        if (pics == null) {
            this.equipmentPics = null;
            return;
        }

        equipmentPics = new ArrayList<>(pics.size());
        for (int i = 0, len = pics.size(); i < len; i++)
            equipmentPics.add(pics.get(i).toString());
    }

    @Override
    public String toString()
    {
        // Prints the id, quantity, workshop id and machine, separated by spaces.
        return id +" "+quantity + " " + workshopId + " "+ machine;
    }
}
