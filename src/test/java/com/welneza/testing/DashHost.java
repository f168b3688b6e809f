package com.welneza.testing;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.DrawerActivityCall;
import com.welneza.dashboard.DashboardFragment;
import com.welneza.dashboard.R;

/** Hosts the dashboard as MainActivity does, until MainActivity is in the build. */
public class DashHost extends AppCompatActivity implements DashboardFragment.Contract, DrawerActivityCall {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.frag_container);
        setContentView(container);
        DashboardFragment dashboard = DashboardFragment.newInstance();
        dashboard.setContract(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, dashboard, "dash").commitNow();
    }

    public void openOrder(ListOrderItem order) { }
    public void openLoanSummary() { }
    public void openPayment(Payment payment) { }
    public void reportProgress(ListOrderItem order) { }
    public void openDrawer() { }
}
