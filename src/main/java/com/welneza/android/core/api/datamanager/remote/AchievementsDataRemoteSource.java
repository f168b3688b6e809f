/*
 * Serves achievement data (certifications, the current level and the list of levels) as RxJava
 * Observables, mostly built on the workshop that UserDataRemoteSource fetches. For certifications,
 * the workshop is fetched first, then the certificate list; the certificates are stored in the
 * local database and merged into the workshop's own certification list. For the current level, the
 * workshop is first saved through UserDataManager and only then is its level emitted. Callers
 * share the single instance that getInstance creates on its first call.
 */
package com.welneza.android.core.api.datamanager.remote;

import android.content.Context;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.contract.AchievementsDataSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.Workshop;

import java.util.ArrayList;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AchievementsDataRemoteSource implements AchievementsDataSource {

    private final String TAG = AchievementsDataRemoteSource.class.getSimpleName();
    private static AchievementsDataRemoteSource INSTANCE = null;
    private UserDataRemoteSource userDataRemoteSource = null;

    private AchievementsDataRemoteSource() {
        // Fetched once here and reused by getCertifications and getCurrentLevel as their source of
        // the workshop.
        userDataRemoteSource = UserDataRemoteSource.getInstance();
    }

    public static AchievementsDataRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AchievementsDataRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ArrayList<Certification>> getCertifications(Context context) {
        // The certificate request is only made after the workshop has been emitted, and an error
        // from either request ends the stream; subscribeOn moves the workshop subscription onto
        // the io scheduler.
        return userDataRemoteSource.getWorkshop(context)
                .flatMap(new Func1<Workshop, Observable<ArrayList<Certification>>>() {
                    @Override
                    public Observable<ArrayList<Certification>> call(Workshop workshop) {
                        return processCerts(context, workshop);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * The result is the workshop's own certification list, changed in place rather than copied by
     * this method. Each fetched certificate that no entry matches through isCertificateEqual gets
     * a new wrapper appended. For example, if the workshop holds A and B and the API returns A and
     * C, the list becomes A, B and a new wrapper for C. Entries missing from the response are
     * kept. Wrappers are added to the same list that is being searched, so a certificate that
     * appears twice in the response is also checked against the wrapper added for its first copy.
     */
    private Observable<ArrayList<Certification>> processCerts(final Context context, final Workshop workshop) {

        return ApiAccess.getINstance().getAPI().workshopCertificates()
                .map(new Func1<ArrayList<Certificate>, ArrayList<Certification>>() {
                    @Override
                    public ArrayList<Certification> call(ArrayList<Certificate> certificates) {

                        //1. update db with fresh certificates
                        SokoDb.Companion.getInstance(context).saveCertificates(certificates);

                        //2. add fetched certificates missing from the workshop's certifications
                        final ArrayList<Certification> certs = workshop.getCertifications();

                        // Reset to false for each certificate before the inner search; it is only
                        // set to true on a match.
                        boolean storedInArray;
                        for (Certificate certificate : certificates) {

                            storedInArray = false;
                            for (Certification cert : certs) {
                                if (cert.isCertificateEqual(certificate)) {
                                    storedInArray = true;
                                    break;
                                }
                            }

                            if (!storedInArray) {
                                // The new wrapper gets only its certificate; every other field
                                // keeps the value that Certification's constructor gives it.
                                Certification certification = new Certification();
                                certification.setCertificate(certificate);
                                certs.add(certification);
                            }

                        }
                        return certs;
                    }
                });
    }

    /**
     * andThen delays the workshop until the save Completable completes, so the level is only
     * emitted once the workshop is stored, and a failed save ends the stream with that error
     * instead of a level.
     */
    @Override
    public Observable<Level> getCurrentLevel(final Context context) {
        return userDataRemoteSource.getWorkshop(context).flatMap(new Func1<Workshop, Observable<Workshop>>() {
            @Override
            public Observable<Workshop> call(Workshop workshop) {
                //save workshop to db
                return UserDataManager.getInstance().saveWorkshop(context, workshop).andThen(Observable.just(workshop));
            }
        }).flatMap(new Func1<Workshop, Observable<Level>>() {
            @Override
            public Observable<Level> call(Workshop workshop) {
                return Observable.just(workshop.getCurrentLevel());
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ArrayList<Level>> getLevels(final Context context) {
        // Unlike the other two methods, this goes straight to the API and does not fetch the
        // workshop first.
        return ApiAccess.getINstance().getAPI().workshopLevels().subscribeOn(Schedulers.io());
    }
}
