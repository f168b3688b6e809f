/*
 * Renders WorkshopAvailabilty entries as rows that show a short day and month only for same-day
 * entries. The delegate owns both date formats, and its inner view holder uses them to read
 * startDate in yyyy-MM-dd form and write it as d/MM.
 */
package com.welneza.workshopprofile.hr.leave.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.WorkshopAvailabilty
import com.welneza.workshopprofile.R
import java.text.SimpleDateFormat
import java.util.Calendar

class WorkshopAvailabilityDelegate(private val view: Int) : AdapterDelegate<WorkshopAvailabilty>() {

    /**
     * startDate must match this pattern, because SimpleDateFormat.parse throws ParseException on
     * text it cannot read.
     */
    private val simpleDateFormatParse = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The day has no leading zero and the month has two digits, so day 5 of month 4 shows as
     * "5/04".
     */
    private val simpleDateFormat = SimpleDateFormat("d/MM")

    override fun getViewType(): Int {
        return view
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<WorkshopAvailabilty> {
        return WAvailabilityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.workshop_availability_list_item, parent, false))
    }

    override fun isForViewType(recyclerData: List<*>, position: Int): Boolean {
        return recyclerData[position] is WorkshopAvailabilty
    }

    /**
     * The holder is inner so that it can reach the delegate's two format fields.
     */
    private inner class WAvailabilityViewHolder(itemView: View) : BaseRecyclerViewHolder<WorkshopAvailabilty>(itemView) {

        private val tvDate: TextView = itemView.findViewById(R.id.tv_workshopAvailability_day)

        override fun bind(t: WorkshopAvailabilty) {
            super.bind(t)

            // Only same-day entries show a date; others clear the date text.
            if (t.isSameDay()) {
                val date = Calendar.getInstance()
                // The Calendar only wraps the parsed Date, and the same Date is passed to format
                // on the next line.
                date.time = simpleDateFormatParse.parse(t.startDate)
                tvDate.text = simpleDateFormat.format(date.time)
            } else {
                // Recycled rows would otherwise keep a date from an earlier entry.
                tvDate.text = ""
            }
        }
    }
}
