// Stand-in for RxApollo of apollo-rx-support 1.x for RxJava 1 (not served): turns an ApolloCall
// into an rx.Observable of its responses; unsubscribing cancels the call.
package com.apollographql.apollo.rx;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public final class RxApollo {

  private RxApollo() {
  }

  /**
   * Each subscription enqueues a clone of the call, so the observable can be subscribed again (for
   * example by retry). Emits every response (a cache-and-network fetch gives two) and completes
   * when the call reports COMPLETED; a failure arrives as onError.
   */
  public static <T> Observable<Response<T>> from(@NotNull final ApolloCall<T> call) {
    return Observable.create(new Action1<Emitter<Response<T>>>() {
      @Override public void call(final Emitter<Response<T>> emitter) {
        final ApolloCall<T> clone = call.clone();
        final AtomicBoolean canceled = new AtomicBoolean();
        emitter.setCancellation(new Cancellable() {
          @Override public void cancel() {
            canceled.set(true);
            clone.cancel();
          }
        });
        clone.enqueue(new ApolloCall.Callback<T>() {
          @Override public void onResponse(@NotNull Response<T> response) {
            if (!canceled.get()) emitter.onNext(response);
          }

          @Override public void onFailure(@NotNull ApolloException e) {
            if (!canceled.get()) emitter.onError(e);
          }

          @Override public void onStatusEvent(@NotNull ApolloCall.StatusEvent event) {
            if (event == ApolloCall.StatusEvent.COMPLETED && !canceled.get()) emitter.onCompleted();
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);
  }
}
