/*
 * Lists monthly payment summaries in a RecyclerView and reports which month was tapped. Items are
 * DashEntry values, each holding a time, a month name, an income and a deduction, and can be
 * passed in a Parcel. View creation and view types go through an AdapterDelegateManager holding
 * one DashEntryAdapterDelegate, which builds a PaymentDashViewHolder for each DashEntry. Each row
 * stores its position as a tag and shares this adapter as its click listener, which turns the tag
 * back into an entry for the OnPMonthClick callback.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.Utils;
import com.welneza.workshopprofile.R;

import java.util.List;

public class PaymentDashAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
    implements View.OnClickListener {
  private final int DASH_VIEW = 1;
  private List list;
  /**
   * Holds one delegate registered under view type DASH_VIEW (1), so every DashEntry row uses that
   * type.
   */
  private AdapterDelegateManager delegateManager;
  private DashEntryAdapterDelegate dashEntryAdapterDelegate;
  private OnPMonthClick onPMonthClick;

  public PaymentDashAdapter(
      OnPMonthClick onPMonthClick) {
    this.onPMonthClick = onPMonthClick;
    delegateManager = new AdapterDelegateManager();
    dashEntryAdapterDelegate = new DashEntryAdapterDelegate(DASH_VIEW);
    delegateManager.addDelegate(dashEntryAdapterDelegate);
  }

  /**
   * The list is replaced, not copied, and the whole list is redrawn.
   */
  public void swapData(final List<DashEntry> dashEntries) {
    list = dashEntries;
    notifyDataSetChanged();
  }

  @Override
  public BaseRecyclerViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
    return delegateManager.createViewHolder(viewGroup, i);
  }


  @Override
  public void onBindViewHolder(
      final BaseRecyclerViewHolder baseRecyclerViewHolder, final int i) {

    // The position is stored as the row's tag so the single shared onClick can find which entry
    // was tapped.
    baseRecyclerViewHolder.itemView.setTag(i);
    baseRecyclerViewHolder.bind(list.get(i));
    baseRecyclerViewHolder.itemView.setOnClickListener(this);
  }

  @Override
  public int getItemViewType(final int position) {
    return delegateManager.getViewType(list, position);
  }

  @Override
  public int getItemCount() {
    // Before swapData is first called the list is null, and the adapter reports zero rows.
    return list == null ? 0 : list.size();
  }

  @Override
  public void onClick(final View view) {
    // The tag holds the position from the row's last bind, boxed as an Integer, so it is cast back
    // to an int index. A null callback makes the click do nothing.
    DashEntry dashEntry = (DashEntry) list.get((int) view.getTag());
    if (onPMonthClick != null) {
      onPMonthClick.onMonthClick(dashEntry);
    }
  }

  interface OnPMonthClick {

    void onMonthClick(DashEntry dashEntry);
  }

  public static class DashEntry implements Parcelable {

    private final int time;
    private final String month;
    private final float income;
    private final float deduction;

    public DashEntry(final int time, final String month, final float income, final float deduction) {
      this.time = time;
      this.month = month;
      this.income = income;
      this.deduction = deduction;
    }

    /**
     * Fields are read in the order writeToParcel writes them (int, String, float, float); changing
     * one side without the other garbles every field after the change.
     */
    protected DashEntry(Parcel in) {
      time = in.readInt();
      month = in.readString();
      income = in.readFloat();
      deduction = in.readFloat();
    }

    public static final Creator<DashEntry> CREATOR = new Creator<DashEntry>() {
      @Override
      public DashEntry createFromParcel(Parcel in) {
        return new DashEntry(in);
      }

      @Override
      public DashEntry[] newArray(int size) {
        return new DashEntry[size];
      }
    };

    public String getMonth() {
      return month;
    }

    public int getTime() {
      return time;
    }

    public float getIncome() {
      return income;
    }

    public float getDeduction() {
      return deduction;
    }

    @Override
    public String toString() {
      return "time: " + time +
          " month: " + month +
          " income: " + income +
          " deduction: " + deduction;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(time);
      dest.writeString(month);
      dest.writeFloat(income);
      dest.writeFloat(deduction);
    }
  }

  public static class PaymentDashViewHolder extends BaseRecyclerViewHolder<DashEntry> {
    private TextView tvMonth;
    private TextView tvMonthSub;
    private TextView tvIncome;

    public PaymentDashViewHolder(final View itemView) {
      super(itemView);

      tvMonth = itemView.findViewById(R.id.tv_paymentMonth_monthName);
      tvMonthSub = itemView.findViewById(R.id.tv_paymentMonth_sub);
      tvIncome = itemView.findViewById(R.id.tv_paymentMonth_income);
    }

    @Override
    public void bind(final DashEntry data) {
      super.bind(data);

      // The amount shown is net of deductions: income 500 and deduction 120 are shown as "+ "
      // followed by 380 as formatted by Utils.formatAmount.
      tvIncome.setText("+ " + Utils.INSTANCE.formatAmount(data.getIncome() - data.getDeduction()));
      tvMonth.setText(data.getMonth());
      tvMonthSub.setText("Total income for the month of " + data.getMonth());
    }
  }

  public static class DashEntryAdapterDelegate extends AdapterDelegate<DashEntry> {

    private final int viewType;

    public DashEntryAdapterDelegate(final int viewType) {
      this.viewType = viewType;
    }

    @Override
    public int getViewType() {
      return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<DashEntry> createViewHolder(final ViewGroup viewGroup) {
      return new PaymentDashViewHolder(
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.payment_month_acc_entry, viewGroup, false)
      );
    }

    /**
     * Matches an item by its runtime class, so only DashEntry items get this delegate's view type.
     */
    @Override
    public boolean isForViewType(final List list, final int position) {
      return list.get(position) instanceof DashEntry;
    }
  }
}
