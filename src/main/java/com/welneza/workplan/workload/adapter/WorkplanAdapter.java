/*
 * Drives the work plan list: products, date rows and a help card, routed through
 * AdapterDelegateManager by view type 1 for products, 2 for dates and 3 for the help card. Each
 * row is tagged with its position before binding. When a product row is clicked, the product
 * delegate reports that position here, and onProductClickListener looks up the product and passes
 * it to the outside listener. Dismissing the help card removes it from the list and records the
 * dismissal in preferences.
 */
package com.welneza.workplan.workload.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.HelpCardItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workplan.workload.contract.WorkloadPresenter;

import java.util.ArrayList;
import java.util.List;

public class WorkplanAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements WorkloadProductDelegate.ProductClickListener, HelpCardItemDelegate.HelpBtnClickListener {

    private List data = new ArrayList<>();
    private AdapterDelegateManager adapterDelegateManager;
    private CalendarItemDelegate calendarItemDelegate;
    private WorkloadProductDelegate workloadProductDelegate;
    private HelpCardItemDelegate helpCardItemDelegate;
    private ProductClickListener productClickListener;

    public WorkplanAdapter() {
        adapterDelegateManager = new AdapterDelegateManager();
        // The second 2 selects the workplan date row, which can also show the daily progress
        // prompt.
        calendarItemDelegate = new CalendarItemDelegate(2, 2);
        // The second 1 selects the clickable work plan product row.
        workloadProductDelegate = new WorkloadProductDelegate(1, 1);
        helpCardItemDelegate = new HelpCardItemDelegate(3);
        helpCardItemDelegate.setHelpBtnClickListener(this);
        adapterDelegateManager.addDelegate(workloadProductDelegate, calendarItemDelegate, helpCardItemDelegate);
    }

    public interface ProductClickListener {
        void onProductClick(WorkloadPresenter.WorkloadProduct product);
    }

    public void setProductClickListener(ProductClickListener productClickListener) {
        // Product clicks reach this adapter only after this method runs, since this is where the
        // adapter registers itself with the delegate.
        workloadProductDelegate.setProductClickListener(this);
        this.productClickListener = productClickListener;
    }

    @Override
    public void onHelpBtnClick(Context context, int position) {
        // Changes the list passed to swap. Later rows are rebound, so their position tags shift
        // down by one.
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        PrefUtils.setWorkplanHelpCardDismissed(context);
    }

    public void swap(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapterDelegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // Set before binding, so the product delegate's click handler can read the position from
        // the row view.
        holder.itemView.setTag(position);
        adapterDelegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapterDelegateManager.getViewType(data, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onProductClickListener(int position) {
        // The position comes from a product row, so the cast to WorkloadProduct matches the item
        // at that index.
        productClickListener.onProductClick((WorkloadPresenter.WorkloadProduct) data.get(position));
    }
}
