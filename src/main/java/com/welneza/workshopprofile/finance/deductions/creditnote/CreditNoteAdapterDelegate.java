/*
 * Renders CreditNote items in a delegate-based list and forwards row taps to an
 * OnCreditNoteClickListener. bindViewHolder sets the delegate itself as each row's click listener
 * before the base binding runs. onClick turns the row's Integer tag into the index passed to the
 * listener. The holder shows the amount due and a reason text that
 * getCreditNoteExistenceReasonString picks from the note's order.
 */
package com.welneza.workshopprofile.finance.deductions.creditnote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.CreditNote;
import com.welneza.android.core.utils.Utils;
import com.welneza.workshopprofile.R;

import java.util.List;

public class CreditNoteAdapterDelegate extends AdapterDelegate<CreditNote> implements View.OnClickListener {

    private final int viewType;
    /**
     * Must be set through setOnCreditNoteClickListener before any row is tapped, because onClick
     * calls it without a null check.
     */
    private OnCreditNoteClickListener onCreditNoteClickListener;

    public CreditNoteAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public void setOnCreditNoteClickListener(OnCreditNoteClickListener onCreditNoteClickListener) {
        this.onCreditNoteClickListener = onCreditNoteClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<CreditNote> createViewHolder(ViewGroup parent) {
        return new CreditNoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_note_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(CreditNote item, BaseRecyclerViewHolder<CreditNote> holder) {


        // One listener instance serves every row, and onClick tells rows apart only by their view
        // tag.
        holder.itemView.setOnClickListener(this);
        super.bindViewHolder(item, holder);
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof CreditNote;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer. A missing tag fails the unboxing with
        // NullPointerException, and a tag of another type throws ClassCastException.
        int index = (Integer) v.getTag();
        onCreditNoteClickListener.onCreditNoteClick(index);
    }

    public static class CreditNoteHolder extends BaseRecyclerViewHolder<CreditNote> {
        private TextView tvCreditNoteTxt, tvCreditNoteDesc;

        CreditNoteHolder(View itemView) {
            super(itemView);

            tvCreditNoteTxt = itemView.findViewById(R.id.tv_deductions_creditNoteTxt);
            tvCreditNoteDesc = itemView.findViewById(R.id.tv__deductions_creditNote_desc);
        }

        /**
         * Generates a {@link String} describing the reason for existence of a credit note in a user friendly format.
         */
        public static String getCreditNoteExistenceReasonString(Context context, String orderStatus, String projectName, Double orderValue, Double totalPaid){

            // Checks run in order, and an exact, case-sensitive "cancelled" status wins even when
            // the order was also overpaid. Otherwise an order worth 100 with 150 paid takes the
            // overpaid text, and anything else gets the unknown-reason text. orderStatus must not
            // be null, and both Doubles are unboxed for the comparison.
            if (orderStatus.equals("cancelled")){

                return String.format(context.getString(R.string.credit_note_order_cancelled), projectName,
                        Utils.INSTANCE.formatAmount(totalPaid.floatValue()));
            }else if(totalPaid > orderValue){

                return String.format(context.getString(R.string.credit_note_order_overpaid), projectName,
                        Utils.INSTANCE.formatAmount(totalPaid.floatValue()), Utils.INSTANCE.formatAmount(orderValue.floatValue()));
            }else {

                return String.format(context.getString(R.string.credit_note_reason_unknown), projectName);
            }
        }

        @Override
        public void bind(CreditNote item) {
           super.bind(item);

            // When no amount due is present, the amount text view keeps whatever text it already
            // had.
            if (item.getAmountDue() != null) {
                tvCreditNoteTxt.setText(String.format("%s",
                        Utils.INSTANCE.formatAmount(item.getAmountDue().floatValue())));
            }

            // The order's value and total paid are boxed as Doubles to feed the reason check, so
            // the order must be present on every credit note.
            tvCreditNoteDesc.setText(getCreditNoteExistenceReasonString(itemView.getContext(), item.getOrder().getOrderStatus(),
                    item.getOrder().getName(), Double.valueOf(item.getOrder().getOrderValue()), Double.valueOf(item.getOrder().getTotalPaid())));
        }

    }

    public interface OnCreditNoteClickListener {
        void onCreditNoteClick(int i);

    }

}
