/*
 * Supplies one RecyclerView row type that shows an action text inside a clickable frame and
 * reports taps on it. The delegate claims a position when its item is a DottedListActionItem and
 * inflates the row. Its view holder then binds the item's text and forwards each click on the
 * frame to the optional ActionClickListener, passing the text the row currently shows.
 */
package com.welneza.workshopprofile.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneza.android.core.R;
import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.List;

public class DottedListActonItemDelegate extends AdapterDelegate<DottedListActonItemDelegate.DottedListActionItem> {

    /**
     * Fixed at construction and returned by getViewType; the owning adapter chooses the number.
     */
    private final int viewType;
    /**
     * May stay null, and clicks are then ignored. Setting it later also affects rows already
     * created, because the holders read this field at click time.
     */
    private ActionClickListener actionClickListener;

    public DottedListActonItemDelegate(int viewType) {
        this.viewType = viewType;
    }

    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<DottedListActionItem> createViewHolder(ViewGroup parent) {
        return new DottedListActionItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_add_machine_item, parent, false));
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof DottedListActionItem;
    }

    class DottedListActionItemVH extends BaseRecyclerViewHolder<DottedListActionItem> implements View.OnClickListener {
        private TextView textView;
        private FrameLayout fr;

        public DottedListActionItemVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_add_msg);
            fr = itemView.findViewById(R.id.frame_addMachine);
            // The listener sits on the frame, so the frame is the view that onClick receives.
            fr.setOnClickListener(this);
        }

        @Override
        public void bind(DottedListActionItem dottedListActionItem) {
            super.bind(dottedListActionItem);
            textView.setText(dottedListActionItem.getAction());

        }

        @Override
        public void onClick(View v) {
            if (actionClickListener != null) {
                // Reads the text back from the tapped frame, so the listener gets whatever bind
                // last showed for this row.
                TextView tv = (TextView) v.findViewById(R.id.tv_add_msg);

                actionClickListener.onActionClick(v.getContext(), tv.getText().toString());
            }
        }


    }

    public static class DottedListActionItem {
        private final String action;

        public DottedListActionItem(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    public interface ActionClickListener {
        void onActionClick(Context context, String action);
    }
}
