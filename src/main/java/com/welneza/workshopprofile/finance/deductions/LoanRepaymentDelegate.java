/*
 * Renders LoanRepayment items as deduction rows inside a delegate-based list adapter.
 * isForViewType claims positions holding a LoanRepayment, and createViewHolder inflates the loan
 * repayment row layout. The holder's bind fills the title, notes, date and a negative amount from
 * the repayment. One date formatter is created per delegate and shared by all of its holders.
 */
package com.welneza.workshopprofile.finance.deductions;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.utils.Utils;
import com.welneza.workshopprofile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LoanRepaymentDelegate extends AdapterDelegate<LoanRepayment> {

    private final String TAG = LoanRepaymentDelegate.class.getSimpleName();
    private int viewType;
    private SimpleDateFormat simpleDateFormat;

    public LoanRepaymentDelegate(int viewType) {
        this.viewType = viewType;
        // The "MMM dd" pattern shows the month and day only, for example "Mar 05", with no year.
        this.simpleDateFormat = new SimpleDateFormat("MMM dd");
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<LoanRepayment> createViewHolder(ViewGroup parent) {
        return new LoanRepaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_repayment_list_item, parent, false));
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof LoanRepayment;
    }

    public class  LoanRepaymentViewHolder extends  BaseRecyclerViewHolder<LoanRepayment>{

        private TextView tvTitle, tvAmount, tvDate, tvNotes;

        public LoanRepaymentViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_loanRepayment_title);
            tvNotes = itemView.findViewById(R.id.tv_loanRepayment_notes);
            tvAmount = itemView.findViewById(R.id.tv_loanRepayment_amount);
            tvDate = itemView.findViewById(R.id.tv_loanRepayment_date);

        }

        @Override
        public void bind(LoanRepayment item) {
            LoanRepayment repayment = item;

            tvTitle.setText("Loan Repayment " + item.getCode());
            // More than one loaned tool picks the plural wording, while one or none uses the
            // singular. The list's toString text is appended either way.
            String repayDesc = repayment.getLoanedTools().size() > 1 ? "Repayment for Loaned tools: " + repayment.getLoanedTools().toString() :
                    "Repayment for loaned tool: " + repayment.getLoanedTools().toString();

            tvNotes.setText(repayDesc + ". " + repayment.getRepaymentNotes());

            Calendar calendar = Calendar.getInstance();
            // The timestamp is in seconds, and the 1000L multiplier keeps the conversion to
            // milliseconds in long arithmetic.
            calendar.setTimeInMillis(repayment.getDatePaidTimestamp() * 1000L);
            tvDate.setText(simpleDateFormat.format(calendar.getTime()));

            // A repayment is a deduction, so the amount is shown with a leading "- ". If reading
            // or formatting it throws NumberFormatException, the error is logged and reported to
            // Crashlytics, and a zero amount is shown instead.
            try {
                float amount = repayment.getAmountPaid();
                tvAmount.setText("- " + Utils.INSTANCE.formatAmount(amount) );
            } catch (NumberFormatException e) {
                Log.e(TAG, "bind: " +e );
                FirebaseCrashlytics.getInstance().recordException(e);
                tvAmount.setText(Utils.INSTANCE.formatAmount( 0f) );
            }

        }

    }

}
