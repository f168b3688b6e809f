/*
 * Holds one rating entry from the JSON, and Gson fills the nested Rating, whose only value is its
 * name.
 */
package com.welneza.android.core.models;

import com.google.gson.annotations.SerializedName;

public class WorkshopRating
{
    @SerializedName("rating")
    private Rating rating;

    public Rating getRating()
    {
        return rating;
    }

    public static class Rating{
        private String name;

        public String getName() {
            return name;
        }
    }
}
