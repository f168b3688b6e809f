/*
 * Loads a workshop's order due dates and leave records, merges them into one list for a screen,
 * and posts new single-day leave entries. getData is the entry point: it builds both source
 * streams, passes each raw result to the View as it arrives, and combines them into the list shown
 * through onDataLoad. postAvailability runs on its own and reports through its own progress and
 * completion callbacks. View callbacks are delivered on the Android main thread.
 */
package com.welneza.workshopprofile.hr.leave

import android.content.Context

import androidx.collection.SimpleArrayMap

import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.base.BaseView
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.WorkshopAvailabilty
import com.welneza.android.core.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2

class Presenter(internal val view: View, private val productDataManager: ProductDataManager, private val workshopDataManager: WorkshopDataManager) {
    /**
     * This day-only pattern is used in three places: parsing leave end dates, reducing due
     * timestamps to a day, and formatting the dates that are posted.
     */
    internal val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    companion object {
        private val simpleMonthDate=SimpleDateFormat("MMMM, dd")
    }
    interface View : BaseView {
        fun onDataLoad(any: List<Any>)
        fun onOrderDatesLoad(orders: SimpleArrayMap<Long, List<OrderCompat>>)
        fun onAvailabiltyDataLoad(list: List<WorkshopAvailabilty>)
        fun showPostProgess(show: Boolean)
        fun onAvailabilityPost()
    }

    fun getData(context: Context) {
        view.showProgress(true)
        val dueDates = getOrderDeadlines(context)
        val leaves = getAvailability(context)
        // combineLatest emits only once both sources have emitted, so each source is seeded with
        // an empty value. The list therefore appears as soon as either source loads: if leaves
        // arrive first, the list shows only leaves, then re-emits with deadlines once those
        // arrive.
        Observable.combineLatest(dueDates.startWith(SimpleArrayMap()), leaves.startWith(listOf<WorkshopAvailabilty>()), Func2<SimpleArrayMap<Long, List<OrderCompat>>, List<WorkshopAvailabilty>, List<Any>> { dueDateMap: SimpleArrayMap<Long, List<OrderCompat>>, leaveList: List<WorkshopAvailabilty>? ->
            val any = mutableListOf<Any>()
            if (!dueDateMap.isEmpty()) {
                            // The header is added only when at least one order has a due date, and
                            // the orders follow it group by group.
                            val item= ListHeaderItemDelegate.ListHeaderItem("Order Deadlines", "")
                            item.subTitle="Order deadlines marked on the calendar above"
                            any.add(item)
                for (i in 0 until dueDateMap.size()) {
                    any.addAll(dueDateMap[dueDateMap.keyAt(i)]!!)
                }
            }

            // Neither argument is null here, because both sources start with an empty value.
            if (leaveList!!.isNotEmpty()){
                val today = Calendar.getInstance()
                // Sorting by descending id puts the highest id first, and the kept leaves stay in
                // that order.
                var list= leaveList.sortedByDescending { it.id }
                val pastleaves:MutableList<WorkshopAvailabilty> = mutableListOf()
                list.forEach {
                    val availableDate = Calendar.getInstance()
                    val date=simpleDateFormat.parse(it.endDate)
                    availableDate.time=date
                    // End dates parse to midnight, so the end is moved to the start of the next
                    // day to keep a leave ending today in the list.
                    availableDate.add(Calendar.DAY_OF_MONTH, 1)
                    // For example, a leave ending on day D becomes D+1 at midnight. At 15:00 on D
                    // it is kept; at 08:00 on D+1 it is dropped.
                    if (today.before(availableDate)
                    ) {pastleaves.add(it)
                    }
                }
                // leaves that have not ended yet go in front of the order deadlines
                pastleaves.indices.forEach {
                    // Inserting at indices 0..n-1 places the leaves before the header and the
                    // orders without reversing their order.
                    any.add(it,pastleaves[it])
                }
            }
            any
        }).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.showProgress(false) }
                .subscribe(Action1 { item -> view.onDataLoad(item) }, Action1 { throwable ->
                    throwable.printStackTrace()
                    view.onError(Utils.generateErrorMessage(throwable))
                })
        dueDates.subscribe(Action1 { item -> }, Action1 { throwable -> throwable.printStackTrace() })
        leaves.subscribe(Action1 { item -> }, Action1 { throwable -> throwable.printStackTrace() })

    }

    private fun getOrderDeadlines(context: Context): Observable<SimpleArrayMap<Long, List<OrderCompat>>> {
        // Each emitted list of orders is turned into a map from the start of a day, in
        // milliseconds, to the orders due on that day.
        return productDataManager.getActiveOrdersCompat(context).flatMap { it ->
            return@flatMap Observable.fromCallable {
                val dueDatesMap: SimpleArrayMap<Long, List<OrderCompat>> = SimpleArrayMap()
                it.forEach {
                    // due dates are grouped by day, so the time of day is dropped
                    val dueDate = simpleDateFormat.parse(simpleDateFormat.format(Date(it.orderItem.dueDateTimeStamp*1000)))

                    if (!dueDatesMap.containsKey(dueDate.time)) {
                        val tempList = mutableListOf<OrderCompat>()
                        tempList.add(it)
                        dueDatesMap.put(dueDate.time, tempList)
                    } else {
                        // The cast holds because every value in this map was created with
                        // mutableListOf in the branch above.
                        val values = dueDatesMap[dueDate.time] as MutableList<OrderCompat>
                        values.add(it)
                        dueDatesMap.put(dueDate.time, values)
                    }
                }
                // The View gets the map for calendar marking before it is emitted into the
                // combined list.
                view.onOrderDatesLoad(dueDatesMap)
                dueDatesMap
            }

        }.observeOn(AndroidSchedulers.mainThread())
    }


    private fun getAvailability(context: Context): Observable<List<WorkshopAvailabilty>> {
        // doOnNext comes after observeOn, so the View callback runs on the main thread.
        return workshopDataManager.getWorkshopAvailability(context).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { it -> view.onAvailabiltyDataLoad(it) }
    }

    fun postAvailability(ctx: Context, dates: List<Calendar>) {
        view.showPostProgess(true)
        // Each selected day becomes one entry whose start and end are that same day, with id -1.
        Observable.from(dates).map { WorkshopAvailabilty(-1, startDate = simpleDateFormat.format(it.time), endDate = simpleDateFormat.format(it.time)) }
                .flatMapSingle { workshopDataManager.postAvailability(ctx, it) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.showPostProgess(false) }
                .subscribe(Action1 { item -> view.onAvailabilityPost() }, Action1 { throwable ->
                    throwable.printStackTrace()
                    view.onError(throwable.message)
                })
    }
}
