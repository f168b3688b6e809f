/*
 * Gson model of the ticket-service user returned by the "users/me" endpoint. The id is used to
 * search for that user's tickets, and getUId returns it as an int.
 */
package com.welneza.android.core.feedback.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welneza.android.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ZammadUser implements BaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("role_ids")
    @Expose
    private List<Integer> roleIds = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    @Override
    public int getUId() {
        return this.id;
    }

    /**
     * The timestamp is ignored, so no update time is kept.
     */
    @Override
    public void setTimeUpdated(long timestamp){
    }
}
