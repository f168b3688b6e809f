package com.welneza.testing;

import androidx.core.content.FileProvider;

import com.apollographql.apollo.ApolloClient;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.cache.CacheManager;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import rx.plugins.RxJavaHooks;

/**
 * Each test's app as a process of its own. All tests share one Robolectric sandbox, and so the
 * app's singletons and background threads: work a test left running (a survey check of the last
 * user's main screen) could otherwise store its answer after the next test's sign-in wiped the
 * phone's data. Before each test's Application is created, the last test's work ends: this waits
 * until none of its HTTP or GraphQL calls and no RxJava task of it is left, then drops what it
 * posted to the main thread and the pooled connections. (Cancelling the calls instead would be
 * quicker, but OkHttp 3.14 can retry a cancelled call's connection without end.) The next test
 * then gets a new ApiAccess on the process's first HTTP client (the Application wraps it for the
 * auth token once, not once more per test) and, as its files and preferences are new, a new
 * SokoDb, empty in-memory caches and a FileProvider that reads its paths anew. RxJava's schedulers, both versions, run on one pool that
 * counts its tasks, so that the end of the work can be known. A Robolectric lifecycle plugin
 * (META-INF/services).
 */
public final class AppProcess implements TestEnvironmentLifecyclePlugin {

    private static final ExecutorService threads = Executors.newCachedThreadPool();
    private static final AtomicLong scheduled = new AtomicLong();
    private static final AtomicInteger running = new AtomicInteger();
    private static OkHttpClient firstClient;

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = ApiAccess.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            if (firstClient == null) {
                firstClient = ApiAccess.getINstance().getHttpClient();
                countTasks();
            } else {
                end(ApiAccess.getINstance());
            }
            instance.set(null, null);
            ApiAccess.getINstance().setHttpClient(firstClient);
            Field db = SokoDb.class.getDeclaredField("INSTANCE");
            db.setAccessible(true);
            db.set(null, null);
            CacheManager.getInstance().resetAllCaches();
            // A new process's FileProvider has read no paths yet; the last test's point at its files.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether none of the app's RxJava tasks is running. */
    public static boolean tasksEnded() {
        return running.get() == 0;
    }

    private static void countTasks() {
        Executor pool = task -> {
            scheduled.incrementAndGet();
            running.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        };
        rx.Scheduler one = rx.schedulers.Schedulers.from(pool);
        RxJavaHooks.setOnIOScheduler(scheduler -> one);
        RxJavaHooks.setOnComputationScheduler(scheduler -> one);
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> one);
        io.reactivex.Scheduler two = io.reactivex.schedulers.Schedulers.from(pool);
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> two);
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> two);
        io.reactivex.plugins.RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> two);
    }

    /** Waits until nothing of the last test's work runs, nor started while looking. */
    private static void end(ApiAccess last) throws ReflectiveOperationException {
        Field apollo = ApiAccess.class.getDeclaredField("apolloClient");
        apollo.setAccessible(true);
        ApolloClient graph = (ApolloClient) apollo.get(last);
        Dispatcher http = firstClient.dispatcher();
        long giveUp = System.currentTimeMillis() + 60_000;
        while (true) {
            long before = scheduled.get();
            if (running.get() == 0 && http.runningCallsCount() + http.queuedCallsCount() == 0
                    && (graph == null || graph.activeCallsCount() == 0) && scheduled.get() == before) break;
            if (System.currentTimeMillis() > giveUp) throw new IllegalStateException("the last test's work did not end");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowPausedLooper.resetLoopers();
        firstClient.connectionPool().evictAll();
    }
}
