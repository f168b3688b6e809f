/*
 * Drives the achievements page by starting several independent Rx loads and forwarding each result
 * to the view. Badges use page index 0 and levels use page index 1: both show progress while
 * running and report errors to the view for that page, while ratings, recommendations, newly
 * awarded certifications and level advances only log their errors. Levels and recommendations both
 * join the user's active certifications with the level list, either marking each level's
 * certificates as earned or listing the ones still missing. Each load stores its subscription in a
 * field so unSubscribe can cancel it.
 */
package com.welneza.android.soko.achievements;

import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.api.datamanager.AchievementsDataManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopRating;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;
import java.util.ListIterator;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AchievementsPresenter implements BasePresenter {

    /**
     * Log tag shared by every Log call in this presenter.
     */
    private final String TAG = AchievementsPresenter.class.getSimpleName();

    /**
     * Receives every result and progress or error update; this presenter applies no observeOn
     * itself, so callbacks run on whatever thread the data managers emit on.
     */
    private final AchievementsPageContract.AchievementsView view;
    private final AchievementsDataManager achievementsDataManager;

    private final UserDataManager userDataManager;
    /**
     * Every load keeps its subscription handle so that unSubscribe can cancel it.
     */
    private Subscription getLevelsSub;
    private Subscription getBadgesSub;
    private Subscription getRatingsSub;
    private Subscription newCertificationsSub;
    private Subscription recommendationSub;
    private Subscription levelAdvancedSub;

    /**
     * Only stores collaborators; nothing is fetched until subscribe or checkIfLevelAdvanced is
     * called.
     */
    public AchievementsPresenter(AchievementsPageContract.AchievementsView view,
                                 AchievementsDataManager achievementsDataManager,
                                 UserDataManager userDataManager) {
        this.view = view;
        this.achievementsDataManager = achievementsDataManager;
        this.userDataManager = userDataManager;
    }

    @Override
    public void subscribe(Context context) {
        loadBadges(context);
        loadLevels(context);
        loadRatings(context);
        getRecommendedCertification(context);
        findNewCertifications(context);
    }

    /**
     * This method calls getDiffBadges, which finds newly added Certifications
     */
    void findNewCertifications(Context context) {
        // The filter drops empty diff lists, so the view hears only when at least one
        // certification newly appears; failures are logged without telling the view.
        newCertificationsSub = achievementsDataManager.getDiffBadges(context)
                .filter(new Func1<ArrayList<Certification>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<Certification> list) {
                        return list.size() > 0;
                    }
                })
                .subscribe(new Subscriber<ArrayList<Certification>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ArrayList<Certification> newCertificationsLoaded) {
                        view.onAwardedCerts(newCertificationsLoaded);
                    }
                });
    }

    /**
     * This method loads the earned certifications and processes them for view display
     */
    void loadBadges(Context context) {
        // page index 0: badges
        view.showProgress(true, 0);
        // Progress for page 0 is cleared on both completion and error, so the spinner stops
        // whichever way the stream ends.
        getBadgesSub = getBadgesFromServer(context)
                .subscribe(new Subscriber<SimpleArrayMap<String, ArrayList<Certification>>>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getMessage());
                        view.showProgress(false, 0);
                        // The error text is built by Utils from the throwable and tagged with page
                        // 0 so the view can show it on the badges page.
                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 0);
                    }

                    @Override
                    public void onNext(SimpleArrayMap<String, ArrayList<Certification>> map) {
                        Log.d(TAG, "onNext: map made badgesFromServer=" + map.size());
                        // The map is keyed by certificate category, as built in
                        // getBadgesFromServer.
                        view.onCertificationsLoad(map);
                    }
                });
    }

    /**
     * This method loads the levels and marks the certifications acquired in each of them
     */
    void loadLevels(final Context context) {
        // page index 1: levels
        view.showProgress(true, 1);
        // Each new level list from getLevels cancels any generateLevels run still working on the
        // previous list, so only the latest list reaches the view; errors are held back until the
        // running inner stream terminates.
        getLevelsSub = achievementsDataManager.getLevels(context)
                .switchMapDelayError(new Func1<ArrayList<Level>, Observable<ArrayList<Level>>>() {
                    @Override
                    public Observable<ArrayList<Level>> call(ArrayList<Level> levels) {
                        return generateLevels(context, levels);
                    }
                })
                .subscribe(new Subscriber<ArrayList<Level>>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false, 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getMessage());
                        view.showProgress(false, 1);
                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 1);
                    }

                    @Override
                    public void onNext(ArrayList<Level> levels) {
                        // Each level now carries the certification list attached by
                        // generateLevels.
                        view.onLevelsLoad(levels);
                    }
                });
    }

    /**
     * This method fetches the workshop object and its ratings and passes them to the view
     */
    void loadRatings(final Context context) {
        // Unlike badges and levels, this load shows no progress and reports no error to the view.
        getRatingsSub = userDataManager.getWorkshop(context)
                .subscribe(new Subscriber<Workshop>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Workshop workshop) {
                        // Workshop and current level are reported before the ratings list, once
                        // per workshop emission.
                        view.onWorkshopLoad(workshop);
                        view.onCurrentLevelLoad(workshop.getCurrentLevel());
                        final ArrayList<WorkshopRatingExtra> list = new ArrayList<>();
                        // Each rating is wrapped in order; a workshop with no ratings still
                        // produces an onRatingsLoad call with an empty list.
                        for (WorkshopRating workshopRating : workshop.getWorkshopRatings()) {
                            list.add(getWorkshopRatingExtra(workshopRating, context));
                        }
                        view.onRatingsLoad(list);
                    }
                });
    }

    /**
     * This method fetches the recommended certifications and shows them if there are any
     */
    public void getRecommendedCertification(Context context) {
        // The filter keeps showRecommendations from ever being called with an empty list; errors
        // are only logged.
        recommendationSub = calculateRecommendation(context)
                .filter(new Func1<ArrayList<Certification>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<Certification> list) {
                        return !list.isEmpty();
                    }
                }).subscribe(new Subscriber<ArrayList<Certification>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onNext(ArrayList<Certification> list) {
                view.showRecommendations(list);
            }
        });
    }

    /**
     * This method returns the recommended Certificates based on current Level
     * and active Certifications
     *
     * @return Observable<ArrayList<Certification>>
     */
    private Observable<ArrayList<Certification>> calculateRecommendation(final Context context) {
        // Pipeline: fetch certifications, keep only active ones, read the first current level,
        // find it in the first level list, then turn that level's unearned certificates into
        // recommendations.
        return achievementsDataManager
                .getCertifications(context)
                .concatMapDelayError(new Func1<ArrayList<Certification>, Observable<ArrayList<Certification>>>() {
                    @Override
                    public Observable<ArrayList<Certification>> call(ArrayList<Certification> certifications) {
                        // Removal goes through the iterator so the list can be shrunk while
                        // traversing; it mutates the list emitted by the data manager in place.
                        ListIterator<Certification> iterator = certifications.listIterator();
                        while (iterator.hasNext()) {
                            Certification certification = iterator.next();
                            if (!certification.isActive()) {
                                iterator.remove(); //remove inactive certs
                            }
                        }
                        return Observable.just(certifications);
                    }
                })
                .concatMapDelayError(new Func1<ArrayList<Certification>, Observable<ArrayList<Certification>>>() {
                    @Override
                    public Observable<ArrayList<Certification>> call(final ArrayList<Certification> currentCertifications) {
                        // first() on both the current level and the level list means each
                        // certification emission triggers at most one recommendation list.
                        return achievementsDataManager
                                .getCurrentLevel(context)
                                .first()
                                .concatMapDelayError(new Func1<Level, Observable<ArrayList<Certification>>>() {
                                    @Override
                                    public Observable<ArrayList<Certification>> call(final Level currentLevel) {
                                        return achievementsDataManager
                                                .getLevels(context)
                                                .first()
                                                .flatMap(new Func1<ArrayList<Level>, Observable<Level>>() {
                                                    @Override
                                                    public Observable<Level> call(ArrayList<Level> all_levels) {
                                                        // The current level is matched by equals against the
                                                        // full level list; if no level matches, empty() is
                                                        // returned and nothing reaches the view for this
                                                        // certification list.
                                                        for (Level level : all_levels) {
                                                            if (level.equals(currentLevel)) {
                                                                return Observable.just(level);
                                                            }
                                                        }
                                                        return Observable.empty();
                                                    }
                                                })
                                                .flatMap(new Func1<Level, Observable<ArrayList<Certification>>>() {
                                                    @Override
                                                    public Observable<ArrayList<Certification>> call(Level level) {
                                                        // The level's own certificate list is trimmed in
                                                        // place, so the removed certificates are also gone
                                                        // from that Level object afterwards.
                                                        ArrayList<Certificate> certificates = level.getCertificates();
                                                        ListIterator<Certificate> iterator = certificates.listIterator();
                                                        // hasNext() is checked before each next(), so a
                                                        // level without certificates yields no recommendations.
                                                        while (iterator.hasNext()) {
                                                            Certificate certificate = iterator.next();
                                                            boolean match = false;
                                                            // match ends true only when the loop breaks on a
                                                            // hit; any later non-matching item resets it, which
                                                            // is why the break is needed. Example: certificates
                                                            // A, B, C with an active certification for B leaves
                                                            // A and C.
                                                            for (Certification certification : currentCertifications) {
                                                                if (certificate.equals(certification.getCertificate()) && certification.isActive()) {
                                                                    match = true;
                                                                } else {
                                                                    match = false;
                                                                }
                                                                if (match) {
                                                                    break;
                                                                }
                                                            }
                                                            if (match) {
                                                                iterator.remove(); //remove certificates already earned
                                                            }
                                                        }
                                                        // Each remaining certificate is wrapped in a fresh
                                                        // Certification with only its certificate set,
                                                        // leaving status and workshop unset.
                                                        ArrayList<Certification> recommendations = new ArrayList<Certification>();
                                                        for (Certificate certificate : certificates) {
                                                            Certification certification = new Certification();
                                                            certification.setCertificate(certificate);
                                                            recommendations.add(certification);
                                                        }

                                                        return Observable.just(recommendations);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * This method attaches to every level a list of {@link Certification} objects for its certificates,
     * marking as active those that the workshop has acquired
     */
    private Observable<ArrayList<Level>> generateLevels(final Context context, final ArrayList<Level> levels) {
        // Takes only the first workshop, then the certifications, keeps the active ones and
        // rebuilds every level's certification list; subscribeOn moves this subscription work onto
        // the io scheduler.
        return userDataManager.getWorkshop(context)
                .first()
                .flatMap(new Func1<Workshop, Observable<ArrayList<Level>>>() {
                    @Override
                    public Observable<ArrayList<Level>> call(final Workshop workshop) {
                        return achievementsDataManager
                                .getCertifications(context)
                                .flatMap(new Func1<ArrayList<Certification>, Observable<ArrayList<Certification>>>() {
                                    @Override
                                    public Observable<ArrayList<Certification>> call(ArrayList<Certification> certifications) {
                                        // Same in-place removal of inactive certifications as in
                                        // calculateRecommendation.
                                        ListIterator<Certification> iterator = certifications.listIterator();
                                        while (iterator.hasNext()) {
                                            Certification certification = iterator.next();
                                            if (!certification.isActive()) {
                                                iterator.remove(); // remove non active certs
                                            }
                                        }
                                        return Observable.just(certifications);
                                    }
                                })
                                .flatMap(new Func1<ArrayList<Certification>, Observable<ArrayList<Level>>>() {
                                    @Override
                                    public Observable<ArrayList<Level>> call(final ArrayList<Certification> acquiredBadges) {
                                        //now add as acquired if the current certificate is in the list of acquiredBadges
                                        for (Level level : levels) {
                                            ArrayList<Certification> certificationsInLevel = new ArrayList<>();
                                            for (Certificate certificate : level.getCertificates()) {
                                                // A new Certification is built per certificate,
                                                // whether earned or not, so every certificate of the
                                                // level appears in its list.
                                                Certification certification = new Certification();

                                                //loop through all acquired badges and see if current cert is among that list
                                                for (Certification certification_item : acquiredBadges) {
                                                    // Matches by certificate id; the loop keeps scanning
                                                    // after a hit, so duplicate acquired badges just set
                                                    // the same status and workshop again. Example:
                                                    // certificates 1 and 2 with an acquired badge for 2
                                                    // gives 1 with no status and 2 "active" with the
                                                    // workshop id.
                                                    if (certification_item.getCertificate().getId() == certificate.getId()) {
                                                        certification.setStatus("active");
                                                        certification.setWorkshop(workshop.getId());
                                                    }
                                                }
                                                certification.setCertificate(certificate);
                                                certificationsInLevel.add(certification);
                                            }
                                            // Replaces any certification list a previous run
                                            // attached to this level.
                                            level.setCertifications(certificationsInLevel);
                                        }
                                        return Observable.just(levels);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * This gets the certifications awarded to current user
     * and groups them by the category of their certificate.
     *
     * @param context application context
     */
    private Observable<SimpleArrayMap<String, ArrayList<Certification>>> getBadgesFromServer(final Context context) {
        // One grouped map is emitted per certifications emission.
        return achievementsDataManager.getCertifications(context)
                .flatMap(new Func1<ArrayList<Certification>, Observable<SimpleArrayMap<String, ArrayList<Certification>>>>() {
                    @Override
                    public Observable<SimpleArrayMap<String, ArrayList<Certification>>> call(ArrayList<Certification> certifications) {
                        Log.d(TAG, "onNext: badgesFromServer size=" + certifications.size());
                        SimpleArrayMap<String, ArrayList<Certification>> map = new SimpleArrayMap<>();
                        for (Certification certification : certifications) {
                            // Certifications without a certificate are skipped and appear in no
                            // category.
                            if (certification.getCertificate() != null) {
                                // The put after add is needed when the list is new; for an
                                // existing list it re-stores the same object. Example: X in "a", Y
                                // in "b", Z in "a" yields a to X, Z and b to Y.
                                ArrayList<Certification> list = map.get(certification.getCertificate().getCategory());
                                if (list == null) {
                                    list = new ArrayList<Certification>();
                                }
                                list.add(certification);
                                map.put(certification.getCertificate().getCategory(), list);
                            }
                        }
                        return Observable.just(map);
                    }
                });
    }

    /**
     * Wraps one rating for the view and logs the thread it runs on, which is whichever thread
     * delivered the workshop.
     */
    private WorkshopRatingExtra getWorkshopRatingExtra(WorkshopRating workshopRating, Context context) {
        Log.d(TAG, "getWorkshopRatingExtra: " + Thread.currentThread().getName());

        workshopRating.getRating().getName();

        WorkshopRatingExtra extra = new WorkshopRatingExtra();
        extra.workshopRating = workshopRating;
        return extra;
    }

    @Override
    public void unSubscribe() {
        // Null checks cover loads that were never started, such as levelAdvancedSub before
        // checkIfLevelAdvanced has run.
        if (getLevelsSub != null) getLevelsSub.unsubscribe();
        if (getBadgesSub != null) getBadgesSub.unsubscribe();
        if (getRatingsSub != null) getRatingsSub.unsubscribe();
        if (newCertificationsSub != null) newCertificationsSub.unsubscribe();
        if (recommendationSub != null) recommendationSub.unsubscribe();
        if (levelAdvancedSub != null) levelAdvancedSub.unsubscribe();
    }

    /**
     * Separate from subscribe: each level emitted by getDiffLevel is forwarded to onLevelAdvance,
     * and errors only print a stack trace.
     */
    public void checkIfLevelAdvanced(Context context) {
        levelAdvancedSub = achievementsDataManager.getDiffLevel(context)
                .subscribe(new Subscriber<Level>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Level level) {
                        Log.d(TAG, "onNext: Level Advanced" + level);
                        view.onLevelAdvance(level);
                    }
                });
    }

    /**
     * Non-static inner class, so each instance holds a reference to this presenter; its field is
     * set only by getWorkshopRatingExtra.
     */
    public class WorkshopRatingExtra {
        private WorkshopRating workshopRating;

        public WorkshopRating getWorkshopRating() {
            return workshopRating;
        }
    }
}
