/*
 * Reads and writes certifications and levels in the local database: reads are lazy Rx streams,
 * while saves run directly. Certifications are completed with placeholder entries for certificates
 * not yet linked. The current level comes from the locally stored workshop, and its star level is
 * copied into preferences on each emission.
 */
package com.welneza.android.core.api.datamanager.local;

import android.content.Context;

import com.welneza.android.core.api.datamanager.contract.AchievementsDataSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class AchievementsDataLocalSource implements AchievementsDataSource {
    private static AchievementsDataLocalSource INSTANCE = null;

    /**
     * Source of the stored workshop that getCurrentLevel reads.
     */
    private UserDataLocalSource userDataLocalSource;

    private AchievementsDataLocalSource() {
        userDataLocalSource = UserDataLocalSource.getInstance();
    }

    public static AchievementsDataLocalSource getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AchievementsDataLocalSource();
        return INSTANCE;
    }

    /**
     * Loads certificates and certifications when subscribed and appends an unsaved Certification
     * for each certificate with no match. For example, certificates A, B and C with a
     * certification only for B yield [B, new A, new C], with existing entries first. The added
     * entries are not written back; saveCertification or saveCertifications does that.
     */
    public Observable<ArrayList<Certification>> getCertifications(final Context context) {
        return Observable.fromCallable(new Callable<ArrayList<Certification>>() {
            @Override
            public ArrayList<Certification> call() throws Exception {
                //add a certification for every certificate that has none yet
                ArrayList<Certificate> certificates = SokoDb.Companion.getInstance(context).getCertificates();
                ArrayList<Certification> certifications = SokoDb.Companion.getInstance(context).getCertfications();

                for (Certificate certificate:certificates) {
                    boolean exists = false;
                    for (Certification certification:certifications) {
                        exists = certification.isCertificateEqual(certificate);
                        // Stopping at the first match matters: without the break, a later
                        // non-matching certification would reset exists to false, and a duplicate
                        // would be added.
                        if (exists) break;
                    }
                    if (!exists) {
                        Certification certification = new Certification();
                        certification.setCertificate(certificate);
                        certifications.add(certification);
                    }
                }

                return certifications;
            }
        });
    }

    /**
     * Writes immediately on the calling thread, unlike the deferred reads.
     */
    public void saveCertifications(ArrayList<Certification> certifications, Context context) {
        SokoDb.Companion.getInstance(context).saveCertifications(certifications);
    }

    public void saveCertification(Certification certification, Context context) {
        SokoDb.Companion.getInstance(context).saveCertification(certification);
    }

    /**
     * Emits nothing when no workshop is stored or the workshop has no current level, because both
     * nulls are filtered out.
     */
    public Observable<Level> getCurrentLevel(final Context context) {
        return userDataLocalSource.getWorkshop(context)
                .filter(new Func1<Workshop, Boolean>() {
                    @Override
                    public Boolean call(Workshop workshop) {
                        return workshop != null;
                    }
                })
                .flatMap(new Func1<Workshop, Observable<Level>>() {
                    @Override
                    public Observable<Level> call(Workshop workshop) {
                        return Observable.just(workshop.getCurrentLevel());
                    }
                }).filter(new Func1<Level, Boolean>() {
                    @Override
                    public Boolean call(Level level) {
                        return level != null;
                    }
                }).flatMap(new Func1<Level, Observable<Level>>() {
                    @Override
                    public Observable<Level> call(Level level) {
                        // Side effect on each emission: the star level is stored in preferences
                        // before the level is passed on.
                        PrefUtils.setCurrentLocalStarLevel(context, level.getStarLevel());
                        return Observable.just(level);
                    }
                });
    }

    /**
     * The database read happens on subscription, on the subscribing thread.
     */
    public Observable<ArrayList<Level>> getLevels(final Context context) {
       return Observable.fromCallable(new Callable<ArrayList<Level>>() {
            @Override
            public ArrayList<Level> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getLevels();
            }
        });
    }

    public void saveLevels(Context context, ArrayList<Level> levels) {
        SokoDb.Companion.getInstance(context).saveLevels(levels);
    }
}
