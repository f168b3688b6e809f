/*
 * Combines a local store and a remote service for certifications (badges) and levels, and exposes
 * them as RxJava 1 observables. The read methods merge the local and remote streams, so cached
 * data and fresh network data both reach the subscriber. Network results are written back through
 * the local source as they pass. The two diff methods compare remote data with what is stored
 * locally and emit only what changed. One shared instance holds both sources, which the private
 * constructor obtains once.
 */
package com.welneza.android.core.api.datamanager;

import android.content.Context;
import android.util.Log;

import com.welneza.android.core.api.datamanager.contract.AchievementsDataSource;
import com.welneza.android.core.api.datamanager.local.AchievementsDataLocalSource;
import com.welneza.android.core.api.datamanager.remote.AchievementsDataRemoteSource;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AchievementsDataManager implements AchievementsDataSource {
    private final String TAG = AchievementsDataManager.class.getSimpleName();
    private static AchievementsDataManager INSTANCE;
    private AchievementsDataRemoteSource remoteSource;
    private AchievementsDataLocalSource localSource;

    private AchievementsDataManager() {
        remoteSource = AchievementsDataRemoteSource.getInstance();
        localSource = AchievementsDataLocalSource.getInstance();
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object
     * with the same two sources.
     */
    public static AchievementsDataManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AchievementsDataManager();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ArrayList<Certification>> getCertifications(Context context) {
        // mergeDelayError lets the local stream finish even if the network fails, and reports the
        // error after both sources complete. Materializing before observeOn turns that error into
        // an ordinary notification. It is then queued behind pending items on the main thread
        // instead of overtaking them.
        return Observable.mergeDelayError(
                localSource.getCertifications(context),
                remoteSource.getCertifications(context).doOnNext(new Action1<ArrayList<Certification>>() {
                    @Override
                    public void call(ArrayList<Certification> certifications) {
                        // Each remote list is stored locally before it is passed on to the
                        // subscriber.
                        saveCertifications(certifications, context);
                    }
                })).materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize();
    }

    /**
     * For each local certification list, emits the remote badges that list lacks, and saves each
     * one it finds. For example, local [A, B] and remote [A, B, C] yield [C]. When nothing
     * differs, an empty list is still emitted, because toList emits on completion.
     */
    public Observable<ArrayList<Certification>> getDiffBadges(final Context context) {
        return localSource.getCertifications(context).flatMap(new Func1<ArrayList<Certification>, Observable<List<Certification>>>() {
            @Override
            public Observable<List<Certification>> call(ArrayList<Certification> badges) {
                return isDiff(context, badges);
            }
        }).flatMap(new Func1<List<Certification>, Observable<ArrayList<Certification>>>() {
            @Override
            public Observable<ArrayList<Certification>> call(List<Certification> certifications) {
                Log.d(TAG, "call: getDiff=" + certifications.size());
                return Observable.just((ArrayList<Certification>) certifications);
            }
        });
    }

    /**
     * Emits the remote level only when it differs from the stored one; otherwise it completes with
     * no item. When nothing is stored, defaultIfEmpty substitutes a new Level, and any remote
     * level unequal to that fresh object is emitted.
     */
    public Observable<Level> getDiffLevel(final Context context) {
        return localSource.getCurrentLevel(context).defaultIfEmpty(new Level())
                .flatMap(new Func1<Level, Observable<Level>>() {
                    @Override
                    public Observable<Level> call(final Level localLevel) {
                        return remoteSource.getCurrentLevel(context).flatMap(new Func1<Level, Observable<Level>>() {
                            @Override
                            public Observable<Level> call(Level remoteLevel) {
                                // What counts as a change is decided entirely by Level.equals.
                                if (!remoteLevel.equals(localLevel)) {
                                    return Observable.just(remoteLevel);
                                }
                                return Observable.empty();
                            }
                        });
                    }
                });
    }

    private Observable<List<Certification>> isDiff(final Context context, final ArrayList<Certification> localBadges) {
        return remoteSource.getCertifications(context).flatMap(new Func1<ArrayList<Certification>, Observable<Certification>>() {
            @Override
            public Observable<Certification> call(ArrayList<Certification> remoteBadges) {
                // Entries with id -1 are removed in place through the iterator, which avoids the
                // ConcurrentModificationException that removing during a for-each would raise.
                for (ListIterator<Certification> it = remoteBadges.listIterator(); it.hasNext(); ) {
                    Certification remoteBadge = it.next();
                    if (remoteBadge.getId() == -1) {
                        it.remove();
                    }
                }

                return Observable.from(remoteBadges);
            }
        }).flatMap(new Func1<Certification, Observable<Certification>>() {
            @Override
            public Observable<Certification> call(Certification remoteBadge) {
                // contains uses Certification.equals against the local list captured by the
                // caller. Each badge not found there is saved at once, one at a time, before the
                // list is collected.
                if (!localBadges.contains(remoteBadge)) {
                    saveCertification(remoteBadge, context);
                    return Observable.just(remoteBadge);
                }
                return Observable.empty();
            }
        }).toList();
    }

    @Override
    public Observable<Level> getCurrentLevel(Context context) {
        // This is a plain merge, so unlike getCertifications an error from either source ends the
        // stream at once.
        return Observable.merge(
                        localSource.getCurrentLevel(context),
                        remoteSource.getCurrentLevel(context))
                .materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize();
    }

    @Override
    public Observable<ArrayList<Level>> getLevels(final Context context) {
        return Observable.merge(
                localSource.getLevels(context),
                remoteSource.getLevels(context).doOnNext(new Action1<ArrayList<Level>>() {
                    @Override
                    public void call(ArrayList<Level> levels) {
                        // Remote levels are stored before they reach the subscriber.
                        saveLevels(context, levels);
                    }
                })
        ).materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize();
    }

    public void saveCertifications(ArrayList<Certification> certifications, Context context) {
        localSource.saveCertifications(certifications, context);
    }

    public void saveCertification(Certification certification, Context context) {
        localSource.saveCertification(certification, context);
    }

    public void saveLevels(Context context, ArrayList<Level> levels) {
        localSource.saveLevels(context, levels);
    }
}
