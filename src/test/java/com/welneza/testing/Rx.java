package com.welneza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Runs an RxJava 1 stream to its end, letting the main looper deliver what is observed on it. */
public final class Rx {
    private Rx() {
    }

    public static <T> TestSubscriber<T> run(Observable<T> stream) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        stream.subscribe(subscriber);
        long end = System.currentTimeMillis() + 30_000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return subscriber;
    }

    /** The items of a stream that must end without error. */
    public static <T> List<T> values(Observable<T> stream) {
        TestSubscriber<T> subscriber = run(stream);
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents();
    }

    public static <T> T last(Observable<T> stream) {
        List<T> items = values(stream);
        return items.get(items.size() - 1);
    }
}
