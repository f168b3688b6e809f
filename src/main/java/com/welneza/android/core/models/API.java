/*
 * Generic wrapper for a paged list response that Gson fills from JSON, holding one page of results
 * plus the paging data that callers read through the getters.
 */
package com.welneza.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class API<T> {

    private ArrayList<T> results;
    private int count;
    private String total;
    private int page;
    private String next;
    /**
     * Boxed Integer, so these stay null when the response leaves the key out, rather than becoming
     * zero.
     */
    @SerializedName("page_size") private Integer pageSize;
    @SerializedName("num_pages") private Integer numOfPages;
    private String previous;

    public ArrayList<T> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public String getNext() {
        return next;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getNumOfPages() {
        return numOfPages;
    }

    @Override
    public String toString() {
        // total and previous have no getters and are read only here.
        return API.class.getSimpleName()+ " [total = "+total+", results = "+results+", previous = "+previous+", count = "+count+", next = "+next+"]";
    }
}
