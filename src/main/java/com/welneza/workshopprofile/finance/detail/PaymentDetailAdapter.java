/*
 * Shows a list of mixed Transaction objects, newest first. It hands view type lookup, holder
 * creation and binding to an AdapterDelegateManager holding four delegates: payments, loan
 * repayments, workshop sale deductions and production costs. swapData replaces the list, sorts it
 * and redraws every row.
 */
package com.welneza.workshopprofile.finance.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Transaction;
import com.welneza.workshopprofile.finance.deductions.LoanRepaymentDelegate;
import com.welneza.workshopprofile.finance.deductions.workshopsale.SalesDeductionDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class PaymentDetailAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    
    /**
     * Each delegate gets its own number from these constants, so a view type returned by
     * getItemViewType leads back to the delegate that builds the holder.
     */
    private final int PAYMENT_DETAIL_VIEW_TYPE = 0;
    private final int LOAN_REPAYMENT_VIEW_TYPE = 1;
    private final int WORKSHOP_SALE_VIEW_TYPE = 2;
    private final int PRODUCTION_COST_VIEW_TYPE = 3;
    
    private final String TAG = PaymentDetailAdapter.class.getSimpleName();
    
    private List<Transaction> data = new ArrayList<>();
    private AdapterDelegateManager delegateManager;
    private PaymentDetailDelegate paymentDetailDelegate;
    private LoanRepaymentDelegate loanRepaymentDelegate;
    private SalesDeductionDelegate salesDeductionDelegate;
    private ProductionCostAdapterDelegate productionCostAdapterDelegate;
    
    public PaymentDetailAdapter() {
        this.delegateManager = new AdapterDelegateManager();

        paymentDetailDelegate = new PaymentDetailDelegate(PAYMENT_DETAIL_VIEW_TYPE);
        loanRepaymentDelegate = new LoanRepaymentDelegate(LOAN_REPAYMENT_VIEW_TYPE);
        salesDeductionDelegate = new SalesDeductionDelegate(WORKSHOP_SALE_VIEW_TYPE);
        productionCostAdapterDelegate = new ProductionCostAdapterDelegate(PRODUCTION_COST_VIEW_TYPE);

        delegateManager.addDelegate(paymentDetailDelegate, loanRepaymentDelegate, salesDeductionDelegate,
                productionCostAdapterDelegate);
    }
    
    public void swapData(List<Transaction> transactions) {
        // The caller's list is kept and sorted in place rather than copied, so the caller's list
        // takes the new order as well.
        data = transactions;
        Collections.sort(data, new TransactionsSorter());
        // A full refresh; no per-item change events are sent, so every visible row is rebound.
        notifyDataSetChanged();
    }
    
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.createViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        delegateManager.bindViewHolder(data, holder, position);
    }
    
    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }
    
    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return data == null ? 0 : data.size();
    }
    
    public static class TransactionsSorter implements Comparator<Transaction> {
        @Override
        public int compare(Transaction o1, Transaction o2) {
            // Sorts by descending transaction time. For times 100 and 200 this returns 1, putting
            // 200 before 100; equal times return 0 and keep their relative order.
            return (o1.getTransactionTime() < o2.getTransactionTime()) ? 1
                    : (o1.getTransactionTime() > o2.getTransactionTime()) ? -1 : 0;
        }
    }
}
