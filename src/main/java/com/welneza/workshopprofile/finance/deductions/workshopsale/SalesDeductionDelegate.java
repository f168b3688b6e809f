/*
 * Binds a workshop sale deduction into a list row for a delegate-based RecyclerView adapter. The
 * delegate reports the view type it was given and claims any position holding a
 * WorkshopSaleDeduction. It inflates the row layout into a SalesDeductionViewHolder. The holder
 * fills in the product title, then either a date with the deducted amount or a "Not Paid" label,
 * then a line with the quantity, unit price and total value.
 */
package com.welneza.workshopprofile.finance.deductions.workshopsale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.WorkshopSaleDeduction;
import com.welneza.android.core.utils.Utils;
import com.welneza.workshopprofile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class SalesDeductionDelegate extends AdapterDelegate<WorkshopSaleDeduction> {
    
    /**
     * Set by the owning adapter, and must differ from the other delegates' types so that a view
     * type leads back to this delegate.
     */
    private int viewType;
    /**
     * The pattern "MMM dd" gives a short month name and a two-digit day. This one instance is
     * shared by every holder the delegate creates, because the inner holder class reads it from
     * the enclosing delegate.
     */
    private SimpleDateFormat simpleDateFormat;
    
    public SalesDeductionDelegate(int viewType) {
        this.viewType = viewType;
        simpleDateFormat = new SimpleDateFormat("MMM dd");
    }
    
    @Override
    public int getViewType() {
        return viewType;
    }
    
    @Override
    public BaseRecyclerViewHolder<WorkshopSaleDeduction> createViewHolder(ViewGroup parent) {
        
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params resolve against it.
        View view = inflater.inflate(R.layout.sale_deduction_list_item, parent, false);
        return new SalesDeductionViewHolder(view);
    }
    
    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof WorkshopSaleDeduction;
    }
    
    public class SalesDeductionViewHolder extends BaseRecyclerViewHolder<WorkshopSaleDeduction> {
    
        private TextView tvProductTitle;
        private TextView tvDescription;
        private TextView tvDeductAmount;
        private TextView tvIsPaid;
        
        @SuppressWarnings("WeakerAccess")
        public SalesDeductionViewHolder(View itemView) {
            super(itemView);
            tvProductTitle = itemView.findViewById(R.id.tv_salesDeduction_productTitle);
            tvDescription = itemView.findViewById(R.id.tv_salesDeduction_description);
            tvDeductAmount = itemView.findViewById(R.id.tv_salesDeduction_paidAmount);
            tvIsPaid = itemView.findViewById(R.id.tv_salesDeduction_isPaid);
        }
    
        @Override
        public void bind(WorkshopSaleDeduction item) {
            
            // The cast drops any fractional part (2.7 becomes 2), and the %d format below needs an
            // int.
            int quantity = (int) item.getSale().getQuantity();
            float sellingPrice = item.getSale().getUnitPrice();
            float deductionAmount = item.getAmount();
            String productTitle = item.getSale().getProduct();
            
            tvProductTitle.setText(productTitle);
            
            // A zero or negative amount counts as unpaid. The amount view is set to GONE so it
            // takes no space, and the label takes the place of the date.
            if(deductionAmount <= 0) {
                tvIsPaid.setText("Not Paid");
                tvDeductAmount.setVisibility(View.GONE);
            } else {
                // The stored timestamp is treated as seconds and scaled by 1000L to milliseconds
                // in long arithmetic.
                long dateDeduction = item.getDateCreatedTimestamp() * 1000L;
                Calendar calendarDateDeduction = Calendar.getInstance();
                calendarDateDeduction.setTimeInMillis(dateDeduction);
                tvIsPaid.setText(simpleDateFormat.format(calendarDateDeduction.getTime()));
                // Visibility is restored explicitly because a recycled holder may have hidden this
                // view for an earlier unpaid row.
                tvDeductAmount.setVisibility(View.VISIBLE);
                tvDeductAmount.setText("-"+ Utils.INSTANCE.formatAmount(deductionAmount));
            }
            
            // The total uses the truncated quantity, so 3 units at 1.50 gives 4.50.
            float description = sellingPrice * quantity;
            String descriptionText = String.format("%d units at %s each. Total value = %s", quantity, Utils.INSTANCE.formatAmount(sellingPrice), Utils.INSTANCE.formatAmount(description));
            
            tvDescription.setText(descriptionText);
        }
    }
}
