/*
 * Contract for models with an integer unique id and a settable update time.
 */
package com.welneza.android.core.models;

public interface BaseModel {
    public int getUId();
    public void setTimeUpdated(long time);
}
