package com.welneza.workshopprofile.hr.leave

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.builders.DatePickerBuilder
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.WorkshopAvailabilty
import com.welneza.workshopprofile.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LeavePlannerFragment : Fragment(), Presenter.View, OnSelectDateListener {

    private lateinit var presenter: Presenter
    private lateinit var adapter: Adapter

    private val format = SimpleDateFormat("yyyy-MM-dd")
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_leave_planner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = Presenter(this, ProductDataManager.getInstance(),
                WorkshopDataManager.getInstance())
        adapter = Adapter()

        requireView().findViewById<CalendarView>(R.id.cl_leavePlanner_calendarView).setOnDayClickListener(object : OnDayClickListener {
            override fun onDayClick(day: EventDay) {

                // Any tapped day opens a multi-day picker preselected with that day; the chosen
                // days come back through onSelect.
                val datePickerBuilder = DatePickerBuilder(context!!, this@LeavePlannerFragment)
                datePickerBuilder.pickerType(CalendarView.MANY_DAYS_PICKER)
                        .headerColor(R.color.primary)


                val tomorrowDate = Calendar.getInstance()
                // One day back, so today stays selectable even though the minimum carries the
                // current time of day.
                tomorrowDate.add(Calendar.DAY_OF_MONTH, -1)

                datePickerBuilder.minimumDate(tomorrowDate)
                datePickerBuilder.selectedDays(mutableListOf(day.calendar))
                        .build().show()
            }

        })

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        presenter.getData(context!!)
    }

    override fun onSelect(calendars: List<Calendar>) {

        // Starts with a newline so the dates begin below the message text, one yyyy-MM-dd per
        // line.
        var dateList = "\n"
        calendars?.forEach {
            dateList = "$dateList${format.format(it.time)}\n"
        }
        AlertDialog.Builder(context!!)
                .setMessage("You are about to set your workshop as unavailable on the following days: $dateList")
                .setPositiveButton("Proceed", object :DialogInterface.OnClickListener{
                    override fun onClick(di: DialogInterface?, i: Int) {
                        presenter.postAvailability(context!!,calendars!!)
                        di!!.dismiss()
                    }
                })
                .setNegativeButton("Cancel",{ di,i->
                    di!!.dismiss()
                }).show()

    }

    override fun onDataLoad(data: List<Any>) {
        // The cast only succeeds if the list passed in is mutable at runtime.
        adapter.swapData(data as MutableList<Any>)
    }

    /**
     * Each key is a time in millis and gets a red outline icon; the whole set replaces the
     * calendar's events.
     */
    override fun onOrderDatesLoad(map: SimpleArrayMap<Long, List<OrderCompat>>) {
        //Add events dates to calendar
        val dates = mutableListOf<EventDay>()
        for (i in 0 until map.size()) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = map.keyAt(i)
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_error_outline_black_24dp)
            drawable!!.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
            dates.add(EventDay(calendar, drawable))
        }

        requireView().findViewById<CalendarView>(R.id.cl_leavePlanner_calendarView).setEvents(dates)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).setTitle(context!!.getString(R.string.my_availability))
    }

    override fun onError(message: String) {
        Snackbar.make(requireView().findViewById<RecyclerView>(R.id.recycler), message, Toast.LENGTH_SHORT).show()
        // A failed post must not leave the Applying dialog open.
        if (progressDialog != null) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Turns each availability range into every day it covers and disables those days in the
     * calendar.
     */
    override fun onAvailabiltyDataLoad(data: List<WorkshopAvailabilty>) {
        val dates = mutableListOf<Calendar>()

        data.forEach {
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()

            // Parsing yyyy-MM-dd gives midnight in the default time zone; a string in another form
            // throws.
            startDate.time = format.parse(it.startDate)
            endDate.time = format.parse(it.endDate)

            if (endDate.after(startDate)) {
                // Cloned because startDate is advanced in the loop below; storing it directly
                // would move this entry too.
                dates.add(startDate.clone() as Calendar)
                dates.add(endDate)

                // Whole days, truncated. Start and end three days apart give days = 3, so the loop
                // adds start+1 through start+3 and the end day appears twice.
                val days = TimeUnit.MILLISECONDS.toDays(endDate.timeInMillis - startDate.timeInMillis).toInt()
                for (i in 0 until days) {
                    startDate.add(Calendar.DAY_OF_YEAR, 1)
                    dates.add(startDate.clone() as Calendar)
                }
            } else {
                // End not after start: only the start day is disabled.
                val calendar = Calendar.getInstance()
                calendar.time = format.parse(it.startDate)
                dates.add(calendar)
            }
        }

        requireView().findViewById<CalendarView>(R.id.cl_leavePlanner_calendarView).setDisabledDays(dates)

    }

    override fun showProgress(show: Boolean) {

    }

    override fun showPostProgess(show: Boolean) {
        // Created once and reused; ProgressDialog.show displays it at once, so a first call with
        // false shows it and then dismisses it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context!!, "", "Applying", true)
        }

        if (progressDialog != null) {
            if (!show) {
                progressDialog?.dismiss()
            } else {
                progressDialog?.show()
            }
        }
    }

    override fun onAvailabilityPost() {
        Toast.makeText(context!!,"Applied",Toast.LENGTH_LONG).show()
    }
}
