/*
 * Renders list section headers that show a title, an optional subtitle and an optional action
 * button, and passes action taps to a single listener. The delegate inflates po_page_header_item,
 * and the holder shows or hides each text view depending on whether its value is empty. The action
 * view is tagged with the header's title, so a listener that receives only the view can tell which
 * header was tapped.
 */
package com.welneza.android.core.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * ***************************************************************************************
 * *** HEADER ITEM ***********************************************************************
 * ***************************************************************************************
 */
public class ListHeaderItemDelegate extends AdapterDelegate<ListHeaderItemDelegate.ListHeaderItem> {

	/**
	 * onClick reads this at tap time, so a listener set after holders exist still takes effect for
	 * them.
	 */
	private HeaderActionClickListener actionClickListener;
	private final int viewType;

	public ListHeaderItemDelegate(int viewType) {
		this.viewType = viewType;
	}

	public void setActionClickListener(HeaderActionClickListener listener) {
		this.actionClickListener = listener;
	}

	public interface HeaderActionClickListener {
		void onHeaderActionClicked(View actionBtn);
	}

	@Override
	public int getViewType() {
		return viewType;
	}

	@Override
	public BaseRecyclerViewHolder<ListHeaderItem> createViewHolder(ViewGroup parent) {
		return new ListHeaderItemViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.po_page_header_item, parent, false));
	}

	@Override
	public void bindViewHolder(ListHeaderItem item, BaseRecyclerViewHolder<ListHeaderItem> holder) {
		// Skips super, which makes the same bind call; no listener is attached here because each
		// holder sets its own once in its constructor.
		holder.bind(item);
	}

	@Override
	public boolean isForViewType(List list, int position) {
		return list.get(position) instanceof ListHeaderItem;
	}

	/**
	 * This is an inner class rather than a static one so that onClick can reach the delegate's
	 * current listener.
	 */
	class ListHeaderItemViewHolder extends BaseRecyclerViewHolder<ListHeaderItem> implements View.OnClickListener {

		private TextView tvTitle;
		private TextView tvSubTitle;
		private TextView tvActionText;



		public ListHeaderItemViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tvHeader);
			tvActionText = (TextView) itemView.findViewById(R.id.tvHeaderAction);
			tvSubTitle = (TextView) itemView.findViewById(R.id.tvHeaderSubtitle);
			// Attached once per holder; the title tag set in bind tells which header a tap belongs
			// to.
			tvActionText.setOnClickListener(this);
		}

		@Override
		public void bind(ListHeaderItem item) {
			super.bind(item);

			// Try to load the title
			if (!item.getTitle().isEmpty()) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(item.getTitle());
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			// Try to load the action btn txt
			if (item.getActionText() != null && !item.getActionText().isEmpty()) {
				tvActionText.setVisibility(View.VISIBLE);
				tvActionText.setText(item.getActionText());
			} else {
				tvActionText.setVisibility(View.GONE);
			}

			// Try to load the sub-title
			if (!item.getSubTitle().toString().isEmpty()) {
				tvSubTitle.setText(item.getSubTitle());
				tvSubTitle.setVisibility(View.VISIBLE);
			} else {
				tvSubTitle.setVisibility(View.GONE);
			}


			// Tagged with this item's own title, so an empty title gives an empty tag.
			tvActionText.setTag(item.getTitle());
		}

		@Override
		public void onClick(View v) {
			if (actionClickListener != null) {
				actionClickListener.onHeaderActionClicked(v);
			}
		}
	}



	public static class ListHeaderItem {
		private final String title;
		private final String actionText;
		/**
		 * Starts empty rather than null, so bind's emptiness check works for headers that never
		 * call setSubTitle.
		 */
		private CharSequence subTitle = "";


		public ListHeaderItem(String title, String actionText) {
			this.title = title;
			this.actionText = actionText;
		}

		public String getActionText() {
			return actionText;
		}

		public String getTitle() {
			return title;
		}

		public CharSequence getSubTitle() {
			return subTitle;
		}

		public ListHeaderItem setSubTitle(CharSequence subTitle) {
			this.subTitle = subTitle;
			return this;
		}

		/**
		 * Title, subtitle and action text are each compared by their text, field by field.
		 */
		@Override
		public boolean equals(Object another) {
			if (another instanceof ListHeaderItem) {
				ListHeaderItem other = ((ListHeaderItem) another);
				// TextUtils.equals counts two nulls as equal and compares characters, so a String
				// and a styled CharSequence with the same text match.
				return TextUtils.equals(title, other.getTitle())
						&& TextUtils.equals(subTitle, other.getSubTitle())
						&& TextUtils.equals(actionText, other.getActionText());
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Concatenation keeps the hash consistent with equals, since equal texts build the
			// same string. For example, ("ab", "", "c") and ("a", "b", "c") both hash "abc"; that
			// collision is harmless because equals still tells them apart.
			return (title + subTitle + actionText).hashCode();
		}
	}
}
