/*
 * Delivery report screen that inflates a layout and binds four rejection text views. On every
 * resume it asks a presenter to subscribe, but only if one is set. It also serves as the
 * DeliveryReportView, receiving progress and error callbacks.
 */
package com.welneza.android.soko.reports.deliveries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.soko.R;

public class DeliveryReportFragment extends Fragment implements DeliveryReportView {
    @BindView(R.id.tvRejectionByDeliveries)
    TextView tvRejectionByDeliveries;
    @BindView(R.id.tvRejectionByDeliveriesMessage)
    TextView tvRejectionByDeliveriesMessage;
    @BindView(R.id.tvRejectionByOrder)
    TextView tvRejectionByOrder;
    @BindView(R.id.tvRejectionByOrdersMessage)
    TextView tvRejectionByOrdersMessage;

    /**
     * Tag string derived from the class name.
     */
    private final String TAG = DeliveryReportFragment.class.getSimpleName();

    private DeliveryReportPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_reports, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requires all four ids in the inflated layout, or the binding throws.
        ButterKnife.bind(this, view);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check skips subscribing whenever no presenter has been assigned.
        if (presenter != null)
            presenter.subscribe(getContext());
    }

    @Override
    public void showProgress(boolean show) {
    }

    @Override
    public void onError(String message) {
    }
}
