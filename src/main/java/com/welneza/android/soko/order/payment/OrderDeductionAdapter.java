/*
 * Shows an order's deductions as one list, topped by a "Deductions" header when there are any.
 * swapData takes the caller's list itself as the backing data. For the item at each position, the
 * delegate manager picks the view type and holder from the sales-deduction, loan-repayment or
 * header delegate.
 */
package com.welneza.android.soko.order.payment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.workshopprofile.finance.deductions.LoanRepaymentDelegate;
import com.welneza.workshopprofile.finance.deductions.workshopsale.SalesDeductionDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderDeductionAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private List data = new ArrayList();
    private final String TAG = OrderDeductionAdapter.class.getSimpleName();

    //adapterDelegates
    private final SalesDeductionDelegate salesDeductionDelegate;
    private final LoanRepaymentDelegate loanRepaymentDelegate;
    private final ListHeaderItemDelegate listHeaderItemDelegate;
    private final AdapterDelegateManager delegateManager;

    public OrderDeductionAdapter() {
       salesDeductionDelegate = new SalesDeductionDelegate(1);
       loanRepaymentDelegate = new LoanRepaymentDelegate(2);
       listHeaderItemDelegate = new ListHeaderItemDelegate(3);
       delegateManager = new AdapterDelegateManager();

       delegateManager.addDelegate(salesDeductionDelegate, loanRepaymentDelegate, listHeaderItemDelegate);
    }

    public void swapData(List deductions) {
        // This empties the list passed to the previous swapData call, since data is that same list
        // object.
        data.clear();
        if(!deductions.isEmpty()){
            // The header is inserted into the caller's own list, so that list must be mutable and
            // the caller sees the extra first element; an empty list gets no header and the
            // adapter shows zero rows.
            deductions.add(0,new ListHeaderItemDelegate.ListHeaderItem("Deductions", ""));
        }

        data = deductions;
        notifyDataSetChanged();

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = delegateManager.createViewHolder(parent, viewType);
        return (BaseRecyclerViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        delegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
