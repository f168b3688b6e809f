/*
 * Callback that receives a tapped report row's title and numeric id.
 */
package com.welneza.android.soko.reports;

public interface ReportClickListener {
    void onClick(String listItem, int id);
}
