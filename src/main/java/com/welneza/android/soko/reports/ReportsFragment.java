/*
 * Shows a toolbar and a vertical list of report entries. When a row is tapped, it swaps the
 * activity's frame R.id.flframeLayout to the chosen report. genList builds immutable ListItem
 * rows, and ReportsAdapter draws them through ReportItemHolder. Taps reach a ReportClickListener
 * with the row's title and id, and the listener set in onViewCreated switches on that id. Fragment
 * reports are pushed on the back stack so back returns to the list, while the loan summary opens
 * its own activity. The bound view fields are filled in onViewCreated, so they are usable only
 * after that call.
 */
package com.welneza.android.soko.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.soko.R;
import com.welneza.android.soko.order.PurchaseOrderActivity;
import com.welneza.android.soko.reports.deliveries.DeliveryReportFragment;
import com.welneza.workplan.WorkloadFragment;
import com.welneza.workplan.WorkloadProductDetailFragment;
import com.welneza.workplan.workload.contract.WorkloadPresenter;
import com.welneza.workshopprofile.finance.dashboard.PaymentsDashboardFragment;
import com.welneza.workshopprofile.finance.deductions.LoanSummaryActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportsFragment extends Fragment {
    /**
     * Row ids shared by genList and the click switch. They must stay compile-time constants to
     * serve as case labels.
     */
    private final int workloadReport = 0;
    private final int paymentReport = 1;
    private final int loanSummary = 2;
    private final int deliveryReport = 3;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvReports)
    RecyclerView recyclerView;
    private ReportsAdapter reportsAdapter;

    /**
     * Callbacks handed to a newly created WorkloadFragment so it can open an order or show product
     * details.
     */
    private final WorkloadFragment.Contract workplanContract = new WorkloadFragment.Contract() {
        @Override
        public void viewOrder(Long orderId, String orderDate, String refNumber, Context context) {
            // The intent is built with the passed context but started through this fragment's own
            // context.
            Intent intent = PurchaseOrderActivity.Companion.getOpenOrderIntent(context, orderId, orderDate, refNumber);
            getContext().startActivity(intent);
        }

        @Override
        public void viewProductDetails(WorkloadPresenter.WorkloadProduct product) {
            // Product details open as a dialog, tagged with the dialog class name.
            WorkloadProductDetailFragment.newInstance(product)
                    .show(getFragmentManager(), WorkloadProductDetailFragment.class.getSimpleName());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reports, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills toolbar and recyclerView from the inflated layout. Everything below depends on
        // them being set.
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(R.string.reports_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity. When a report fragment sits on the back stack, this
                // pops back to the list.
                getActivity().onBackPressed();
            }
        });

        reportsAdapter = new ReportsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(reportsAdapter);
        // The rows are set before the click listener. No tap can arrive until this method returns,
        // so the order is harmless.
        reportsAdapter.swap(genList());

        reportsAdapter.setClickListener(new ReportClickListener() {
            @Override
            public void onClick(String listItem, int id) {
                switch (id) {
                    case workloadReport:
                        // A WorkloadFragment already known to the manager under its tag is reused
                        // instead of creating another.
                        Fragment frag = getFragmentManager().findFragmentByTag(WorkloadFragment.class.getSimpleName());
                        if (frag == null) {
                            // The contract is attached only to a freshly created instance, not to
                            // one found by tag.
                            frag = new WorkloadFragment();
                            ((WorkloadFragment) frag).setContract(workplanContract);
                        }

                        FragmentTransaction transaction = getFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.flframeLayout, frag, WorkloadFragment.class.getSimpleName());
                        // The back-stack entry lets back or the toolbar arrow return to the list
                        // instead of closing the activity.
                        transaction.addToBackStack(WorkloadFragment.class.getSimpleName());
                        transaction.commit();
                        break;

                    case paymentReport:
                        frag = getFragmentManager().findFragmentByTag(PaymentsDashboardFragment.class.getSimpleName());
                        if (frag == null) {
                            frag = new PaymentsDashboardFragment();
                        }

                        transaction = getFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.flframeLayout, frag, PaymentsDashboardFragment.class.getSimpleName());
                        transaction.addToBackStack(PaymentsDashboardFragment.class.getSimpleName());
                        transaction.commit();
                        break;

                    case loanSummary:
                        // The loan summary is a separate activity, so nothing is pushed onto this
                        // fragment's back stack.
                        Intent intent = new Intent(getContext(), LoanSummaryActivity.class);
                        startActivity(intent);
                        break;

                    case deliveryReport:
                        frag = getFragmentManager().findFragmentByTag(DeliveryReportFragment.class.getSimpleName());
                        if (frag == null) {
                            frag = new DeliveryReportFragment();
                        }

                        transaction = getFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.flframeLayout, frag, DeliveryReportFragment.class.getSimpleName());
                        transaction.addToBackStack(DeliveryReportFragment.class.getSimpleName());
                        transaction.commit();
                        break;
                }
            }
        });
    }

    private List<ListItem> genList() {
        // Three parallel arrays are read at the same index and must have equal length. For
        // example, x = 1 yields id 1, the payment icon and "Payments Report".
        int[] ids = new int[]{workloadReport, paymentReport, loanSummary};
        int[] iconDrawable = new int[]{R.drawable.ic_work_black_24dp, R.drawable.ic_payment_black_24dp, R.drawable.ic_money_off_black_24dp};
        String[] titles = new String[]{"Workload Report", "Payments Report", "Loan Summary"};

        List<ListItem> list = new ArrayList<>();

        for (int x = 0; x < ids.length; x++) {
            list.add(new ListItem(ids[x], iconDrawable[x], titles[x]));
        }

        return list;
    }

    /**
     * One adapter instance serves as the click handler for every row. Each row view carries its
     * position as a tag.
     */
    private static class ReportsAdapter extends RecyclerView.Adapter<ReportItemHolder> implements View.OnClickListener {

        private List<ListItem> items = new ArrayList<>();
        private ReportClickListener reportClickListener;

        //region sets
        public void setClickListener(ReportClickListener reportClickListener) {
            this.reportClickListener = reportClickListener;
        }
        //endregion

        //region actions
        public void swap(List<ListItem> items) {
            // Keeps the given list reference and redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }
        //endregion

        //region overrides
        @NonNull
        @Override
        public ReportItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReportItemHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.reportitem_list_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull ReportItemHolder holder, int position) {
            // Holders are recycled, so the tag is rewritten on each bind to match the row now
            // shown.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View view) {
            // Unboxes the tag set at bind time. The position is not looked up from the holder.
            int position = (int) view.getTag();

            // The listener must be set before the first tap, since it stays null until
            // setClickListener is called.
            reportClickListener.onClick(items.get(position).getText(), items.get(position).getId());
        }

        //endregion
    }

    /**
     * Row holder whose icon and name are looked up by its generated binding.
     */
    static class ReportItemHolder extends BaseRecyclerViewHolder<ListItem> {
        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.icon)
        ImageView icon;

        ReportItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @Override
        public void bind(ListItem model) {
            // Calls the base bind first, then fills the icon and title from the model.
            super.bind(model);

            icon.setImageResource(model.getDrawableRes());
            tvName.setText(model.getText());
        }
    }

    /**
     * Immutable row data: id for the click switch, drawable resource and display title.
     */
    private static class ListItem {
        private final int id;
        private final int drawableRes;
        private final String text;

        public ListItem(int id, int drawableRes, String text) {
            this.id = id;
            this.drawableRes = drawableRes;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public String getText() {
            return text;
        }
    }
}
