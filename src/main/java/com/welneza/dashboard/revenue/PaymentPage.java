/*
 * Drives one tab page of the revenue dashboard. It finds the refresh layout, list and empty view
 * in the given container, registers itself for refresh, empty-view taps and list clicks, and asks
 * the presenter for this month's payments straight away. The presenter reports back through the
 * Contract$View methods, and onPaymentsLoad fills the list and writes the summed amount into the
 * tab's custom view. Row clicks go to the DashboardFragment.Contract set by delegateActions and
 * are ignored while it is unset.
 */
package com.welneza.dashboard.revenue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.welneza.android.core.adapter.HelpCardItemDelegate;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.Utils;
import com.welneza.dashboard.DashboardFragment;
import com.welneza.dashboard.R;
import com.welneza.workshopprofile.finance.detail.PaymentDetailDelegate;

import java.util.List;

public class PaymentPage implements Contract$View, PaymentDetailDelegate.PaymentClickListener, HelpCardItemDelegate.HelpBtnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String TAG = PaymentPage.class.getSimpleName();

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout ll_empty_view;

    private final Presenter presenter;
    private DashboardFragment.Contract contract;

    private Adapter adapter;
    private TabLayout.Tab tab;

    public PaymentPage(View containerView) {

        this.swipeRefreshLayout = containerView.findViewById(R.id.swipeRefresh_container);
        this.recyclerView = containerView.findViewById(R.id.recycler);
        this.ll_empty_view = containerView.findViewById(R.id.ll_empty_view);

        // The presenter keeps this page as its view, and loadPayments at the end of the
        // constructor calls showProgress at once, so every view field must already be bound by
        // then.
        presenter = new Presenter(this, FinanceManager.getInstance());
        adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(containerView.getContext()));

        adapter.setPaymentClickListener(this);
        adapter.setHelpItemClickListner(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        ll_empty_view.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        presenter.loadPayments(containerView.getContext());
    }

    public void delegateActions(DashboardFragment.Contract contract) {
        this.contract = contract;
    }

    public PaymentPage setUpWithTab(TabLayout.Tab tab) {
        this.tab = tab;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the empty view registers this listener, so tapping it retries the load.
        if (v.getId() == R.id.ll_empty_view) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPayments(recyclerView.getContext());
    }

    @Override
    public void showProgress(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
        // Hides the empty view while a load runs so that it does not appear beside the spinner.
        if (show && ll_empty_view.getVisibility() == View.VISIBLE) {
            ll_empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(recyclerView.getContext(), message, Toast.LENGTH_SHORT).show();
        // The message goes into the empty view only when no rows are shown; otherwise the existing
        // list stays and only the toast appears.
        if (adapter.getItemCount() <= 0) {
            ll_empty_view.setVisibility(View.VISIBLE);
            ((TextView) ll_empty_view.findViewById(R.id.tv_msg)).setText(message);
            ((TextView) ll_empty_view.findViewById(R.id.tv_msg_sub)).setText(R.string.touch_try_again);
        }
    }

    @Override
    public void onPaymentsLoad(List res) {

        HelpCardItemDelegate.HelpCardData helpCardData = new HelpCardItemDelegate.HelpCardData("View Loan Summary", "Know amount you owe Soko based on Credit notes, Asset finance and Materials ");
        helpCardData.setBtnTxt("View");
        // Inserts the help card at index 0 of the presenter's list, so it sits above the newest
        // payment.
        res.add(0, helpCardData);

        showEmptyView(res);
        adapter.swapData(res);

        float amount = 0f;
        // Only Payment items add to the total, so the help card is skipped; with paid amounts 1500
        // and 250, the tab shows the formatted sum of 1750.
        for (Object data : res) {
            if (data instanceof Payment) {
                amount += ((Payment) data).getAmount_paid();
            }
        }
        // Requires setUpWithTab to have been called earlier with a tab that has a custom view.
        TextView txt  = tab.getCustomView().findViewById(R.id.tv_stats_tabMiddleText);
        txt.setText(Utils.INSTANCE.formatAmountAlternative(amount));
    }

    @Override
    public void onHelpBtnClick(Context ctx, int position) {
        if (contract != null)
            contract.openLoanSummary();
    }


    @Override
    public void onPaymentClick(int position) {
        if (contract != null) {
            contract.openPayment(adapter.getPayment(position));
        }
    }


    private void showEmptyView(List res) {
        if (res.size() > 0) {
            ll_empty_view.setVisibility(View.GONE);
        } else {
            ll_empty_view.setVisibility(View.VISIBLE);
            ((TextView) ll_empty_view.findViewById(R.id.tv_msg_sub)).setText(R.string.no_payments_made_this_month);
        }
    }
}
