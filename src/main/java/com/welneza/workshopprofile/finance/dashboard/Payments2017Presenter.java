/*
 * Loads the current workshop's payment totals for 2017 and hands them to a Payments2017View.
 * subscribe takes the workshop details from the UserDataManager, parses the workshop id as an
 * integer and asks the FinanceManager for that workshop's totals. The work runs on the io
 * scheduler and the result or error is delivered on the Android main thread. unSubscribe cancels
 * the stored subscription so no callback reaches the view after it is gone.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;

import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.TotalPayments2017;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class Payments2017Presenter {

  private final Payments2017View payments2017View;
  private Subscription payments2017Subscription;

  public Payments2017Presenter(final Payments2017View payments2017View) {
    this.payments2017View = payments2017View;
  }

  public void subscribe(
      final Context context,
      final FinanceManager financeManager,
      final UserDataManager userDataManager) {

    payments2017Subscription = userDataManager.getWorkshopDetails()
        .flatMap(new Func1<WorkshopDetailsQuery.Workshop, Observable<Integer>>() {
          @Override
          public Observable<Integer> call(final WorkshopDetailsQuery.Workshop workshop) {
            // The string id is parsed as an integer; in RxJava 1 an exception thrown here, such as
            // a non-numeric id, goes to the error action and on2017PaymentsFail.
            return Observable.just(Integer.parseInt(workshop.id()));
          }
        })
        .flatMap(new Func1<Integer, Observable<TotalPayments2017>>() {
          @Override
          public Observable<TotalPayments2017> call(final Integer integer) {
            return financeManager.getPayments2017(integer);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TotalPayments2017>() {
          @Override
          public void call(final TotalPayments2017 totalPayments2017) {
            payments2017View.on2017PaymentsReady(totalPayments2017);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(final Throwable throwable) {
            payments2017View.on2017PaymentsFail(throwable);
          }
        });
  }

  public void unSubscribe() {
    // The null check allows unSubscribe to be called before subscribe; the isUnsubscribed check
    // skips a subscription that has already ended.
    if (payments2017Subscription != null && !payments2017Subscription.isUnsubscribed()) {
      payments2017Subscription.unsubscribe();
    }
  }
}
