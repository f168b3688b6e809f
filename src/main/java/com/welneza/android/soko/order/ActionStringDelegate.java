/*
 * Plugs ActionString items into the shared AdapterDelegate machinery. isForViewType claims
 * positions holding an ActionString, and createViewHolder inflates the action row. The holder
 * binds the text and tag. Clicks go to an optional listener of ListHeaderItemDelegate's
 * HeaderActionClickListener type, set after construction.
 */
package com.welneza.android.soko.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.soko.R;

import java.util.List;

/**
 * A clickable text row at the end of a list, such as "See All Payments". The clicked view carries
 * the ActionString's tag, which the listener reads to tell the actions apart.
 */
public class ActionStringDelegate extends AdapterDelegate<ActionStringDelegate.ActionString> {
    private final int viewType;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private ListHeaderItemDelegate.HeaderActionClickListener actionClickListener;

    public ActionStringDelegate(int viewType) {
        this.viewType = viewType;
    }

    public void setActionClickListener(ListHeaderItemDelegate.HeaderActionClickListener listener) {
        this.actionClickListener = listener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<ActionString> createViewHolder(ViewGroup parent) {
        return new ActionStringHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.po_page_action_item, parent, false));
    }

    @Override
    public boolean isForViewType(List list, int position) {
        // Matches on runtime type alone, so any ActionString in the list goes to this delegate
        // whatever its text or tag.
        return list.get(position) instanceof ActionString;
    }

    /**
     * An inner, non-static class, so onClick reads the delegate's current listener; a listener set
     * after holders exist still takes effect.
     */
    class ActionStringHolder extends BaseRecyclerViewHolder<ActionString> implements View.OnClickListener {
        private final TextView tvAction;

        ActionStringHolder(View itemView) {
            super(itemView);
            tvAction = itemView.findViewById(R.id.tvActionString);
            // The click listener is set once per holder rather than in bind, because the view's
            // tag carries which item was clicked.
            tvAction.setOnClickListener(this);
        }

        @Override
        public void bind(ActionString item) {
            super.bind(item);
            tvAction.setText(item.getText());
            // The tag is refreshed on every bind because a recycled holder is reused for other
            // ActionStrings.
            tvAction.setTag(item.getTag());
        }

        @Override
        public void onClick(View v) {
            if (actionClickListener != null) {
                // The argument is the clicked TextView, not the item.
                actionClickListener.onHeaderActionClicked(v);
            }
        }
    }

    public static class ActionString {
        private final String tag;
        private final String text;

        public ActionString(String tag, String text) {
            this.tag = tag;
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }
    }
}
