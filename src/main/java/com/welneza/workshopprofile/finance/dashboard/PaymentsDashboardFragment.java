/*
 * Hosts the payments dashboard: a toolbar, a charts pager with a dot indicator, and a content
 * pager below it, with the two pagers kept on the same page in both directions. When its view is
 * created it logs a page view, opens the payment sync progress screen if payments are not yet
 * synced, and then sets up the toolbar and pagers. The options menu opens that progress screen on
 * demand or starts the loan summary activity. The page-change listeners added in
 * setUpContainerScreen are removed again in onDestroyView.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.feedback.FeedbackProviderFragment;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.PaymentJobProgressView;
import com.welneza.workshopprofile.finance.deductions.LoanSummaryActivity;
import com.welneza.workshopprofile.job.PaymentsDataUpdateJob;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class PaymentsDashboardFragment extends FeedbackProviderFragment {
  private final String TAG = PaymentsDashboardFragment.class.getSimpleName();
  private ViewPager vpContentContainer;
  private ViewPager vpCharts;
  private CircleIndicator vpIndicator;
  private CollapsingToolbarLayout collapsingToolbarLayout;
  private Toolbar toolbar;
  /**
   * Listener on the content pager that moves the charts pager; kept so that onDestroyView can
   * remove it.
   */
  ViewPager.OnPageChangeListener contentOnPageChangeListener;
  /**
   * Listener on the charts pager that moves the content pager; kept for the same reason.
   */
  ViewPager.OnPageChangeListener collapseBarOnPageChangeListener;

  public PaymentsDashboardFragment() {
    // Without this call the fragment's options menu callbacks below are not invoked.
    setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_payment_dashboard, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    vpCharts = view.findViewById(R.id.vpCharts);
    vpIndicator = view.findViewById(R.id.vpIndicator);
    collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
    toolbar = view.findViewById(R.id.toolbar);
    vpContentContainer = view.findViewById(R.id.vpContent);

    SokoAnalytics.getInstance().logPageView(PaymentsDashboardFragment.class.getSimpleName(), "");

    // The progress view, when opened, replaces this fragment in its container.
    maybeTriggerPaymentJob();

    setUpToolbar();
    setUpViewPager();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_payment_dashboard, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_open_paymentJobView) {
      openPaymentJobView();
    } else if (itemId == R.id.menu_view_loan_summary) {
      startActivity(new Intent(getContext(), LoanSummaryActivity.class));
    }
    // Both handled items still fall through to the superclass result instead of returning true.
    return super.onOptionsItemSelected(item);
  }

  @Override public List<String> provideSubjectSuggestions() {
    // The feedback screen is given no subject suggestions.
    return new ArrayList<>();
  }

  /**
   * Opens the payment job view when payments have not been synced yet
   */
  private void maybeTriggerPaymentJob() {
    boolean arePaymentsSynced = PrefUtils.arePaymentsSynced(getContext());
    if (!arePaymentsSynced) openPaymentJobView();
  }

  private void openPaymentJobView() {
    // Replaces the fragment in this fragment's container id with the progress view. Adding the
    // transaction to the back stack lets Back restore the dashboard.
    FragmentTransaction fts = getFragmentManager().beginTransaction();
    fts.replace(getId(), new PaymentJobProgressView(),
        PaymentJobProgressView.class.getSimpleName());
    fts.addToBackStack(PaymentsDataUpdateJob.class.getSimpleName());
    fts.commit();
  }

  protected void setUpToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The navigation arrow behaves like the system Back button.
        getActivity().onBackPressed();
      }
    });
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
  }

  protected void setUpContainerScreen() {
    collapseBarOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionPixelOffset) {

      }

      // Selecting a chart page selects the content page at the same index, with smooth scrolling.
      @Override public void onPageSelected(int position) {
        vpContentContainer.setCurrentItem(position, true);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    };

    contentOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionPixelOffset) {

      }

      // Mirrors the listener above, so swiping the content pager also moves the charts.
      @Override public void onPageSelected(int position) {
        vpCharts.setCurrentItem(position, true);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    };

    vpContentContainer.addOnPageChangeListener(contentOnPageChangeListener);
    vpCharts.addOnPageChangeListener(collapseBarOnPageChangeListener);
  }

  protected void setUpViewPager() {
    // The listeners are attached first. Both adapters report two pages, so index 0 pairs the bar
    // chart with the yearly list and index 1 pairs the pie chart with the text totals.
    setUpContainerScreen();
    vpCharts.setAdapter(new PaymentsPagerAdapter());
    // The indicator dots follow the charts pager only.
    vpIndicator.setViewPager(vpCharts);
    vpContentContainer.setAdapter(new VpContentPagerAdapter());
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detaching the listeners stops the two pagers from driving each other once the view is torn
    // down.
    vpContentContainer.removeOnPageChangeListener(contentOnPageChangeListener);
    vpCharts.removeOnPageChangeListener(collapseBarOnPageChangeListener);
  }
}
