/*
 * Renders help cards that show a title, a message and an optional button, and reports button taps
 * to a single listener along with a position. The delegate inflates help_card_item, and the holder
 * fills in the texts and copies the row's tag onto the button. onClick then reads that tag back as
 * the position. A tap anywhere on the row is forwarded to the button, so both kinds of tap reach
 * the same listener.
 */
package com.welneza.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * ***************************************************************************************
 * *** HELP CARD ITEM *******************************************************************
 * ***************************************************************************************
 */
public class HelpCardItemDelegate extends AdapterDelegate<HelpCardItemDelegate.HelpCardData>
		implements View.OnClickListener {

	/**
	 * Stays null until set, and taps are ignored while it is null.
	 */
	private HelpBtnClickListener helpBtnClickListener;
	/**
	 * The manager takes the first delegate with a matching type, so this value should not be
	 * shared with another delegate in the same manager.
	 */
	private final int viewType;

	public HelpCardItemDelegate(int viewType) {
		this.viewType = viewType;
	}

	public interface HelpBtnClickListener {
		void onHelpBtnClick(Context context, int position);
	}

	public void setHelpBtnClickListener(HelpBtnClickListener helpBtnClickListener) {
		this.helpBtnClickListener = helpBtnClickListener;
	}

	@Override
	public int getViewType() {
		return viewType;
	}

	@Override
	public BaseRecyclerViewHolder<HelpCardData> createViewHolder(ViewGroup parent) {
		return new HelpCardViewHolder(
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.help_card_item, parent, false)
		);
	}

	@Override
	public void bindViewHolder(HelpCardData item, BaseRecyclerViewHolder<HelpCardData> holder) {
		// One delegate instance listens on every card's button, and each rebind replaces whatever
		// listener an earlier item left on the reused view.
		super.bindViewHolder(item, holder);
		holder.itemView
				.findViewById(R.id.tv_helpCard_btn)
				.setOnClickListener(this);
	}

	@Override
	public boolean isForViewType(List list, int position) {
		return list.get(position) instanceof HelpCardData;
	}

	@Override
	public void onClick(View v) {
		if (helpBtnClickListener != null) {
			// The button's tag has to be an Integer because it is unboxed here; it comes from the
			// row tag copied in bind, so a null or non-Integer row tag makes this cast fail.
			helpBtnClickListener.onHelpBtnClick(v.getContext(), (int) v.getTag());
		}
	}



	public static class HelpCardViewHolder extends BaseRecyclerViewHolder<HelpCardData> {
		@BindView(R.id.tv_helpCard_title)
		TextView tvTitle;
		@BindView(R.id.tv_helpCard_message)
		TextView tvMsg;
		@BindView(R.id.tv_helpCard_btn)
		TextView tvBtn;


		public HelpCardViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bind(final HelpCardData item) {
			super.bind(item);
			tvTitle.setText(item.getTitle());
			tvMsg.setText(item.getMessage());
			// The button only carries a position if the row's tag was set before bind runs.
			tvBtn.setTag(itemView.getTag());

			// Null or empty text hides the button.
			if (item.getBtnTxt() != null && !item.getBtnTxt().isEmpty()) {
				tvBtn.setText(item.getBtnTxt());
				tvBtn.setVisibility(View.VISIBLE);
			} else {
				tvBtn.setText(null);
				tvBtn.setVisibility(View.GONE);
			}

			// A new row listener is created on every bind, and performClick runs the button's
			// listener, which is this delegate.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvBtn.performClick();
				}
			});
		}
	}

	public static class HelpCardData {
		private final String title;
		private final String message;
		/**
		 * This is the only mutable field; setBtnTxt returns this so the call can be chained after
		 * the constructor.
		 */
		private String btnTxt;

		public HelpCardData(String title, String message) {
			this.title = title;
			this.message = message;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public String getBtnTxt() {
			return btnTxt;
		}

		public HelpCardData setBtnTxt(String btnTxt) {
			this.btnTxt = btnTxt;
			return this;
		}

		@Override
		public String toString() {
			// btnTxt is left out, so two cards that differ only in their button text print the
			// same.
			String str = HelpCardData.class.getSimpleName() + "={title: %s, message: %s}";
			return String.format(str, title, message);
		}
	}
}
