/*
 * Hosts the reports screen in a single frame container, R.id.flframeLayout. A "launch_page" extra
 * can open a report directly instead of the list. The plain list is only added on first creation,
 * because the fragment manager restores it after recreation.
 */
package com.welneza.android.soko.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.welneza.android.soko.R;
import com.welneza.workshopprofile.finance.dashboard.PaymentsDashboardFragment;

public class ReportsActivity extends AppCompatActivity {

    /**
     * Intent extra key. Its value picks the starting page, and only "payments" is recognised
     * below.
     */
    public static String LAUNCH_PAGE_EXTRA = "launch_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        ButterKnife.bind(this);

        // This branch ignores savedInstanceState, so it runs again after recreation. The tag
        // lookup then reuses the restored fragment instead of building a second one.
        if (getIntent().hasExtra(LAUNCH_PAGE_EXTRA)) {
            String launchPage = getIntent().getStringExtra(LAUNCH_PAGE_EXTRA);

            // A string switch throws NullPointerException if the key is present with a null value.
            // Any value other than "payments" adds no fragment.
            switch (launchPage) {
                case "payments":
                    Fragment frag = getSupportFragmentManager().findFragmentByTag(PaymentsDashboardFragment.class.getSimpleName());
                    if (frag == null) {
                        frag = new PaymentsDashboardFragment();
                    }

                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.flframeLayout, frag, PaymentsDashboardFragment.class.getSimpleName());
                    transaction.commit();
                    break;
            }
        } else if (savedInstanceState == null) {
            // This runs only when there is no saved state. On recreation the restored
            // ReportsFragment is kept rather than replaced with a fresh one.
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.flframeLayout, new ReportsFragment(), ReportsFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("s", 1);

    }
}
