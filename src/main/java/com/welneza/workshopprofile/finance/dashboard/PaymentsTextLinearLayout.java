/*
 * Scrollable panel that shows four payment totals as whole pounds. It inflates its layout into
 * itself and creates a Payments2017Presenter, subscribing when attached to a window and
 * unsubscribing when detached. Results come back through on2017PaymentsReady, which fills the text
 * fields, while failures are only printed.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.TotalPayments2017;
import com.welneza.workshopprofile.R;

import java.util.Locale;

public class PaymentsTextLinearLayout extends NestedScrollView implements Payments2017View {

  private TextView tvTotal, tvArtisanPayment, tvHighestEarner, tvLowestEarner;
  private Payments2017Presenter payments2017Presenter;

  public PaymentsTextLinearLayout(Context context) {
    this(context, null);
  }

  public PaymentsTextLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PaymentsTextLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // attachToRoot is true, so the inflated children become children of this scroll view and
    // findViewById works straight afterwards.
    LayoutInflater.from(getContext()).inflate(R.layout.view_payments_text, this, true);
    tvArtisanPayment = findViewById(R.id.tv_payment_artisanPayment);
    tvHighestEarner = findViewById(R.id.tv_payment_highestEarner);
    tvLowestEarner = findViewById(R.id.tv_payment_lowestEarner);
    tvTotal = findViewById(R.id.tv_payment_yearTotal);

    init();
  }

  private void init() {

    // Created once per instance; the data request itself starts on attach.
    payments2017Presenter = new Payments2017Presenter(this);
  }

  private void setUpPaymentsText(TotalPayments2017 totalPayments2017) {
    float totalValue = totalPayments2017.getTotalPaymentsReceived2017();
    float allArtisansValue = totalPayments2017.getTotalPaidToAllArtisans();
    float highestEarner = totalPayments2017.getHighestTotalAmountPaidtoAnArtisan2017();
    float lowestEarner = totalPayments2017.getLowestTotalAmountPaidToAnArtisan2017();

    // The UK locale with %,.0f gives grouped thousands and no decimals, e.g. 12345.6 becomes
    // "£12,346 " with a trailing space.
    tvArtisanPayment.setText(String.format(Locale.UK, "£%,.0f ", allArtisansValue));
    tvHighestEarner.setText(String.format(Locale.UK, "£%,.0f ", highestEarner));
    tvLowestEarner.setText(String.format(Locale.UK, "£%,.0f ", lowestEarner));
    tvTotal.setText(String.format(Locale.UK, "£%,.0f ", totalValue));
  }

  @Override
  public void on2017PaymentsReady(TotalPayments2017 totalPayments2017) {
    setUpPaymentsText(totalPayments2017);
  }

  @Override
  public void on2017PaymentsFail(Throwable t) {
    t.printStackTrace();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The request lasts only while the view is attached, and re-attaching requests the data again.
    payments2017Presenter.subscribe(getContext(), FinanceManager.getInstance(), UserDataManager.getInstance());
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    payments2017Presenter.unSubscribe();
  }
}
