/*
 * Renders WorkloadProduct items in one of two forms, picked by the view value passed to the
 * constructor. View 2 gives a plain image, name and quantity row. View 1 gives a work plan row
 * with remaining quantity, due date, delivery summary, a priority or completion badge, and
 * connector bars. Only the work plan form is clickable: the delegate acts as the single click
 * listener for all its rows and forwards the Integer position tag that the owning adapter set. A
 * ProductClickListener must be registered before such a row is clicked.
 */
package com.welneza.workplan.workload.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.api.GlideApp;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.Utils;
import com.welneza.workplan.R;
import com.welneza.workplan.workload.contract.WorkloadPresenter;

import java.util.Calendar;
import java.util.List;

public class WorkloadProductDelegate extends AdapterDelegate<WorkloadPresenter.WorkloadProduct> implements View.OnClickListener {

    private int viewType;
    private ProductClickListener productClickListener;
    /**
     * Holds 1 or 2, as passed in; any other value makes createViewHolder throw.
     */
    private int view = -1;

    public WorkloadProductDelegate(int viewType, int view) {
        this.viewType = viewType;
        this.view = view;
    }

    /**
     * Package-private, so only adapters in this package, such as WorkplanAdapter, can take product
     * clicks.
     */
    interface  ProductClickListener {
        void onProductClickListener(int position);
    }

    public void setProductClickListener(ProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<WorkloadPresenter.WorkloadProduct> createViewHolder(ViewGroup parent) {
        if (view == 2) {
            return new WorkloadProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workload_product_list_item, parent, false));
        } else if(view == 1) {
            return new WorkplanProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workplan_product_item, parent, false));
        } else {
            throw new IllegalStateException("unknown view type");
        }
    }


    @Override
    public void bindViewHolder(WorkloadPresenter.WorkloadProduct item, BaseRecyclerViewHolder<WorkloadPresenter.WorkloadProduct> holder) {
        // Only the work plan form gets a click listener here; rows from view 2 get none.
        if(view == 1) {
            holder.itemView.setOnClickListener(this);
        }
        super.bindViewHolder(item, holder);
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof WorkloadPresenter.WorkloadProduct;
    }

    @Override
    public void onClick(View view) {
        // Reads the position the adapter stored as the row's tag; that tag has to be an Integer.
        productClickListener.onProductClickListener((int) view.getTag());
    }

    static class WorkloadProductViewHolder extends BaseRecyclerViewHolder<WorkloadPresenter.WorkloadProduct> {

        ImageView imageView;
        TextView tvName, tvQty;

        public WorkloadProductViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_workloadProduct_image);
            tvName = itemView.findViewById(R.id.tv_workloadProduct_name);
            tvQty = itemView.findViewById(R.id.tv_workloadProduct_qty);
        }

        @Override
        public void bind(WorkloadPresenter.WorkloadProduct item) {
            super.bind(item);
            // Loads the product image, resized to 200 by 200 pixels, into the row's image view.
            GlideApp.with(itemView.getContext())
                    .load(item.getProduct().getImage())
                    .override(200, 200)
                    .into(imageView);
            tvName.setText(item.getProduct().getItem_name());
            tvQty.setText(String.valueOf(item.getQuantity()));
        }
    }

    static class WorkplanProductViewHolder extends BaseRecyclerViewHolder<WorkloadPresenter.WorkloadProduct> {

        TextView tvName, tvQty, tvPriority, tvDueDate, tvDeliverySummary;
        View vTopBar, vBtmBar;
        LinearLayout parentPromptLayout;
        AppCompatImageView ivIcon;

        WorkplanProductViewHolder(View itemView) {
            super(itemView);
            vTopBar = itemView.findViewById(R.id.v_topbar);
            vBtmBar = itemView.findViewById(R.id.v_btmBar);
            ivIcon = itemView.findViewById(R.id.iv_workplan_icon);
            tvName = itemView.findViewById(R.id.tv_workplan_product_name);
            tvQty = itemView.findViewById(R.id.tv_workplan_product_qty);
            tvPriority = itemView.findViewById(R.id.tv_workplan_product_priority);
            tvDueDate = itemView.findViewById(R.id.tv_workplan_product_dueDate);
            tvDeliverySummary = itemView.findViewById(R.id.tv_delivery_summary);
            parentPromptLayout = itemView.findViewById(R.id.ll_workplan_vic_prompt);
        }

        @Override
        public void bind(WorkloadPresenter.WorkloadProduct item) {
            super.bind(item);
            tvName.setText(item.getProduct().getItem_name());
            // Only the prompt container's visibility depends on the item; its contents are not set
            // here.
            if(item.getVicPrompt() != null) {
                parentPromptLayout.setVisibility(View.VISIBLE);
            } else {
                parentPromptLayout.setVisibility(View.GONE);
            }

            // Quantity still awaiting approval. For example, 10 ordered with 4 approved leaves 6,
            // shown as "6". With 10 of 10 approved the result is 0, and the row is treated as
            // complete instead.
            int remaining = item.getQuantity() - item.getApproved();

            if(remaining > 0) {
                // When remaining is zero or less, the text is not set here. Every such path goes
                // through setComplete, which writes the full quantity instead.
                tvQty.setText("" + remaining);
            }

            tvDueDate.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_circle_1_black_24dp);
            // Due text is built by the shared Utils helper from the current time and the item's
            // due date. setComplete hides it again for finished items.
            tvDueDate.setText(Utils.INSTANCE.getFrenDueDateTime(Calendar.getInstance().getTimeInMillis(), item.getDueDate()));
            if(item.getDelivered() > 0) {
                tvDeliverySummary.setVisibility(View.VISIBLE);
                // Only counts above zero are appended, in this order. For example, 5 delivered, 3
                // approved and 0 rejected gives "5 delivered, 3 approved".
                String summayStr = String.format("%d delivered", item.getDelivered());
                if(item.getApproved() > 0) {
                    summayStr += String.format(", %d approved", item.getApproved());
                }

                if(item.getRejected() > 0) {
                    summayStr += String.format(", %d rejected", item.getRejected());
                }

                tvDeliverySummary.setText(summayStr);
            } else {
                tvDeliverySummary.setVisibility(View.GONE);
            }
            // Completion takes precedence over priority, so a priority item with nothing remaining
            // shows Complete rather than Priority. For non-priority items the badge stays hidden
            // even when complete, but setComplete still updates the quantity, icon colour and due
            // date.
            if(item.isPriority()) {
                tvPriority.setVisibility(View.VISIBLE);
                if(remaining <= 0)  {
                    setComplete(item);
                } else {

                    tvPriority.setText("Priority");
                    // The accent colour marks unfinished priority work on both the badge
                    // background and the icon.
                    ViewCompat.setBackgroundTintList(tvPriority, ColorStateList.valueOf(ContextCompat.getColor(ivIcon.getContext(), R.color.accent)));
                    ivIcon.setColorFilter(ContextCompat.getColor(ivIcon.getContext(), R.color.accent));
                }
            } else {
                tvPriority.setVisibility(View.GONE);
                if(remaining <= 0)  {
                    setComplete(item);
                } else {
                    // Unfinished, non-priority rows show a grey icon.
                    ivIcon.setColorFilter(Color.GRAY);
                }
            }

            // Uses the same connector rule as order rows. A value of 0 hides the top bar but keeps
            // its space, a positive value shows both bars, and a negative value changes neither.
            if(item.getRelativePos() == 0) {
                vTopBar.setVisibility(View.INVISIBLE);
                vBtmBar.setVisibility(View.VISIBLE);
            } else if(item.getRelativePos() > 0) {
                vTopBar.setVisibility(View.VISIBLE);
                vBtmBar.setVisibility(View.VISIBLE);
            }


        }

        /**
         * Marks a finished item. The badge reads Complete in light text on the dark primary tint,
         * the quantity shows the full ordered amount rather than the remainder, the icon turns
         * dark primary, and the due date is hidden.
         */
        private void setComplete(WorkloadPresenter.WorkloadProduct item) {
            tvPriority.setText("Complete");
            tvPriority.setTextColor(ContextCompat.getColor(tvPriority.getContext(), R.color.text_light));
            tvQty.setText("" + item.getQuantity());
            ViewCompat.setBackgroundTintList(tvPriority, ColorStateList.valueOf(ContextCompat.getColor(ivIcon.getContext(), R.color.primary_dark)));
            ivIcon.setColorFilter(ContextCompat.getColor(ivIcon.getContext(), R.color.primary_dark));
            tvDueDate.setVisibility(View.GONE);
        }
    }
}
