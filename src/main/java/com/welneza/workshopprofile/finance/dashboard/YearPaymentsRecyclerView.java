/*
 * Shows a list of monthly payment totals and opens a month's detail screen when a row is tapped.
 * Each constructor routes to setUp. setUp builds a YearsPaymentsPresenter bound to this view and a
 * PaymentDashAdapter that reports clicks back here. Loading follows the window lifecycle.
 * Attaching subscribes the presenter, which later calls onDataLoad with the sorted entries for the
 * adapter. Detaching unsubscribes it.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.detail.PaymentMonthlyViewFragment;

import java.util.List;

public class YearPaymentsRecyclerView extends RecyclerView implements PaymentDashAdapter.OnPMonthClick, YearsAdapterView {

    PaymentDashAdapter paymentDashAdapter;
    YearsPaymentsPresenter yearsPaymentsPresenter;

    public YearPaymentsRecyclerView(Context context) {
        this(context, null);
    }

    public YearPaymentsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearPaymentsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    /**
     * Runs from every constructor, so the presenter and adapter exist before the view can be
     * attached and before onAttachedToWindow uses the presenter.
     */
    private void setUp() {
        yearsPaymentsPresenter = new YearsPaymentsPresenter(this);
        setLayoutManager(new LinearLayoutManager(getContext()));
        paymentDashAdapter = new PaymentDashAdapter(this);
        setAdapter(paymentDashAdapter);
    }

    @Override
    public void onMonthClick(PaymentDashAdapter.DashEntry dashEntry) {

        // Passes the tapped entry as a Parcelable argument and swaps the fragment that hosts this
        // view for the monthly detail fragment. Nothing happens when the context is not an
        // AppCompatActivity.
        PaymentMonthlyViewFragment monthlyViewFragment = new PaymentMonthlyViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PaymentMonthlyViewFragment.Companion.getMONTH_DASH_EXTRA(), dashEntry);
        monthlyViewFragment.setArguments(bundle);
        if (getContext() instanceof AppCompatActivity){
            FragmentTransaction fragmentTransaction =
                    ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
            // The host fragment's id serves as the container to replace, and findFragment throws
            // IllegalStateException if this view is not inside a Fragment. Adding the transaction
            // to the back stack lets Back return to this list.
            fragmentTransaction.replace(FragmentManager.findFragment(this).getId(), monthlyViewFragment, PaymentMonthlyViewFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(PaymentMonthlyViewFragment.class.getSimpleName());
            fragmentTransaction.commit();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unSubscribe in onDetachedFromWindow, so each attach starts one payments load
        // and the next detach stops it.
        yearsPaymentsPresenter.subscribe(getContext(), FinanceManager.getInstance());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        yearsPaymentsPresenter.unSubscribe();
    }

    @Override
    public void onDataLoad(List<PaymentDashAdapter.DashEntry> dashEntry) {
        paymentDashAdapter.swapData(dashEntry);
    }

    @Override
    public void onDataError(Throwable throwable) {

    }
}
