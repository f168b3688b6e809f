/*
 * Renders Date items in a recycler list as a single due-date row, in one of two layouts chosen by
 * the type passed to the constructor. The owning adapter registers it under its view type.
 * isForViewType claims every Date in the list, and createViewHolder then inflates the workload
 * layout for type 1 or the workplan layout for type 2. Both holders format dates through the
 * delegate's one SimpleDateFormat, which is why they are inner classes rather than static ones.
 */
package com.welneza.workplan.workload.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.workplan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarItemDelegate extends AdapterDelegate<Date> {

    private final int viewType;
    /**
     * Selects the layout and holder. 1 gives the workload row and 2 gives the workplan row. Any
     * other value makes createViewHolder throw.
     */
    private final int type;
    private SimpleDateFormat simpleDateFormat;
    private String dateFormat = "MMM dd, yyyy";

    public CalendarItemDelegate(int viewType, int type) {
        this.viewType = viewType;
        this.type = type;
        // Built once with the default locale and shared by every holder this delegate creates, so
        // each bind reuses it rather than making a new formatter.
        simpleDateFormat = new SimpleDateFormat(dateFormat);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<Date> createViewHolder(ViewGroup parent) {
       switch (type)   {
           case 1:
                // Needs tv_workloadOrder_due in the workload layout, because the holder looks the
                // text view up by that id.
                return new WorloadCalendarItemViewHolder(
                        LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.workload_calendar_item, parent, false));
           case 2:
               return new WorkplanCalendarItemViewHolder(
                       LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.workplan_calendar_item, parent, false));
           default:
               throw new IllegalStateException("no viewholder for type");
       }
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof Date;
    }

    class WorloadCalendarItemViewHolder extends com.welneza.android.core.base.BaseRecyclerViewHolder<Date> {
        TextView tvDate;

        public WorloadCalendarItemViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_workloadOrder_due);
        }

        @Override
        public void bind(Date item) {
            super.bind(item);
            tvDate.setText(String.format("Due on %s", simpleDateFormat.format(item)));
        }
    }

    /**
     * Reuses the parent constructor's lookup of tv_workloadOrder_due, so the workplan layout must
     * contain a view with that same id.
     */
    class WorkplanCalendarItemViewHolder extends WorloadCalendarItemViewHolder {

        public WorkplanCalendarItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Date item) {
            // a date with time 7 marks the daily progress prompt
            if(item.getTime() == 7) {
                tvDate.setText("Please provide production progress Today by clicking on the above products");
            } else {
                // Every other date gets the same "Due on" text as the workload row.
                tvDate.setText(String.format("Due on %s", simpleDateFormat.format(item)));
            }
        }
    }
}
