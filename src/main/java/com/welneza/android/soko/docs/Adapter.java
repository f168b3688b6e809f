/*
 * Feeds policy documents to a RecyclerView, one row per document, and reports taps on rows. Each
 * bound row carries its position as a tag and this adapter as its click handler, so onClick can
 * map the tapped view back to its document and pass it to the registered ClickListener. swapData
 * replaces the whole list and redraws every row.
 */
package com.welneza.android.soko.docs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

class Adapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<PolicyDoc>> implements View.OnClickListener {
    /**
     * Starts empty so the list can be counted before any data arrives.
     */
    private List<PolicyDoc> data = new ArrayList<>();
    private ClickListener clickListener;

    void addClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void swapData(List<PolicyDoc> data) {
        // The given list is kept as is, not copied; it must not be null, since getItemCount calls
        // size on it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder<PolicyDoc> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PolicyDocViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.policy_doc_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<PolicyDoc> holder, int position) {
        // The position is stored as an Integer tag that onClick casts back to index data, e.g.
        // tapping the third row gives tag 2 and data.get(2).
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is registered are ignored.
        if (clickListener != null) clickListener.onDocClick(data.get(((int) view.getTag())));
    }

    static class PolicyDocViewHolder extends BaseRecyclerViewHolder<PolicyDoc> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_is_signed)
        TextView tvIsSigned;

        public PolicyDocViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(PolicyDoc data) {
            super.bind(data);

            tvTitle.setText(data.getTitle());

            // Documents that need no signing hide the status line; the others show "Signed" or a
            // prompt to open and sign.
            if (data.requiresSigning()) {
                tvIsSigned.setVisibility(View.VISIBLE);
                if (data.isSigned()) {
                    tvIsSigned.setText("Signed");
                } else tvIsSigned.setText("Touch to open document and sign");
            } else tvIsSigned.setVisibility(View.GONE);
        }
    }


    interface ClickListener {
        void onDocClick(PolicyDoc doc);
    }
}
