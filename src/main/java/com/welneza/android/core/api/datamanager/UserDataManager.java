/*
 * Combines a server-backed remote source and an on-device local store into RxJava 1 streams for
 * the user, workshop, workshop labourers (artisans) and their skills, equipment, surveys, app
 * versions and policy documents. Several reads merge a local stream with a remote one, so cached
 * data can reach the subscriber first while each remote result is written to the local store as it
 * arrives. Other reads try the local store and switch to the server only when the local stream
 * completes empty. Writes generally go to the server first and update the local store only after
 * the server call succeeds. Both sources are shared through one lazily created manager instance.
 */
package com.welneza.android.core.api.datamanager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.evernote.android.job.JobRequest;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.contract.UserDataSource;
import com.welneza.android.core.api.datamanager.local.UserDataLocalSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.api.datamanager.remote.UserDataRemoteSource;
import com.welneza.android.core.data.Data;
import com.welneza.android.core.feedback.api.ZammadDataManager;
import com.welneza.android.core.models.AppVersion;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.UserFeedback;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.utils.NetUtils;
import com.welneza.android.core.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Data manager for Users
 */

public class UserDataManager implements UserDataSource {

    private final String TAG = UserDataManager.class.getSimpleName();
    private static UserDataManager INSTANCE;
    private boolean isLoggedIn = false;
    private String token = "";
    /**
     * Both sources are fetched once in the constructor and kept for the life of the manager
     * instance; every method below reaches the server or the database only through them, apart
     * from direct SokoDb calls in saveWorkshopLabourer.
     */
    UserDataRemoteSource remoteSource;
    UserDataLocalSource localSource;

    /**
     * Creates the manager on the first call and returns the same instance afterwards, so every
     * caller works with the same pair of sources.
     */
    public static UserDataManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserDataManager();
        }

        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private UserDataManager() {
        remoteSource = UserDataRemoteSource.getInstance();
        localSource = UserDataLocalSource.getInstance();
    }

    @Override
    public Observable<AppVersion> getLatestAppVersion(final Context context) {
        // If the local store emits a cached version, checkIsLatest asks the server and emits
        // whichever of the two is newer. If the local stream completes with nothing, the server's
        // version is saved and emitted instead. Example: local 12 and remote 15 emits 15; local 15
        // and remote 12 emits 15, the local one.
        return localSource.getLatestAppVersion(context)
                .flatMap(new Func1<AppVersion, Observable<AppVersion>>() {
                    @Override
                    public Observable<AppVersion> call(AppVersion appVersion) {
                        return checkIsLatest(context, appVersion);
                    }
                })
                .switchIfEmpty(remoteSource.getLatestAppVersion(context)
                        .doOnNext(new Action1<AppVersion>() {
                            @Override
                            public void call(AppVersion appVersion) {
                                saveLatestAppVersion(context, appVersion);
                            }
                        })
                )
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Passes the feedback to the server unchanged; completion or error is delivered on the main
     * thread.
     */
    public Completable postFeedback(Context context, UserFeedback feedback) {
        return remoteSource.postFeedback(context, feedback)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits exactly one of the two versions for each version the server emits. The comparison is
     * on getVersionCode only.
     */
    private Observable<AppVersion> checkIsLatest(final Context context, final AppVersion localVersion) {
        return remoteSource.getLatestAppVersion(context)
                .flatMap(new Func1<AppVersion, Observable<AppVersion>>() {
                    @Override
                    public Observable<AppVersion> call(AppVersion versionCode) {
                        Log.d(TAG, "call: local " + localVersion);
                        Log.d(TAG, "call: remote " + versionCode);
                        // The server's version is stored whatever the comparison below decides, so
                        // the local cache always ends up holding the most recent server answer,
                        // even when that answer is older than the local one.
                        saveLatestAppVersion(context, versionCode);
                        // The comparison is strict: equal version codes emit the local object, not
                        // the server's.
                        if (versionCode.getVersionCode() > localVersion.getVersionCode()) {
                            return Observable.just(versionCode);
                        }
                        return Observable.just(localVersion);
                    }
                });
    }

    public void saveLatestAppVersion(Context context, AppVersion versionCode) {
        localSource.saveLatestAppVersion(context, versionCode);
    }

    /**
     * Goes straight to the server with no scheduler and no local caching of the device details.
     */
    public Completable registerAndroidDeviceId(String androidDeviceId, String deviceModel, String deviceManufacturer, String deviceOS) {
        return remoteSource.registerAndroidDeviceId(androidDeviceId, deviceModel, deviceManufacturer, deviceOS);
    }

    @Override
    public Observable<Workshop> getWorkshop(final Context context) {
        // merge subscribes to the local and remote branches at the same time, so the subscriber
        // can receive the stored workshop and then the server's workshop, in whichever order they
        // finish. materialize turns each value, error and completion into an ordinary item before
        // observeOn and dematerialize restores them afterwards, so an error cannot overtake values
        // queued for the main thread.
        return Observable.merge(
                localSource.getWorkshop(context),
                remoteSource.getWorkshop(context)
                        .concatMap(new Func1<Workshop, Observable<Workshop>>() {
                            // The remote branch stores the server's workshop, then passes it on,
                            // so a device with none stored yet still gets one.
                            @Override
                            public Observable<Workshop> call(Workshop workshop) {
                                return localSource.saveWorkshop(context, workshop).andThen(Observable.just(workshop));
                            }
                        }))
                .filter(new Func1<Workshop, Boolean>() {
                    @Override
                    public Boolean call(Workshop workshop) {
                        // Null workshops from either branch are dropped, so subscribers only ever
                        // see real workshop objects.
                        return workshop != null;
                    }
                })
                .materialize().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .dematerialize();
    }

    /**
     * Make graphql query
     *
     * @return observable for workshop details
     */
    public Observable<WorkshopDetailsQuery.Workshop> getWorkshopDetails() {
        // Callers in this class take only the first item with first(), which signals
        // NoSuchElementException if this stream completes without emitting.
        return remoteSource.getWorkshopDetails();
    }


    @Override
    public Observable<User> getUser(final Context context) {
        // Works like getWorkshop but with no null filter. Each server user is passed to saveUser
        // as a side effect before it is emitted, which may also set the stored email and
        // initialise ZammadDataManager.
        return Observable.merge(
                localSource.getUser(context),
                remoteSource.getUser(context).doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        saveUser(context, user);
                    }
                })
        ).materialize().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .dematerialize();
    }


    /**
     * Reads only the stored current user, with no server call and no scheduler, which makes it
     * usable when the device is offline.
     */
    public Observable<User> getLocalUser(final Context context) {
        return localSource.getCurrentUser(context);
    }

    public Observable<List<Machine>> getLoadedMachines(final Context context) {
        // A null or empty local list counts as nothing stored, so the server list is fetched,
        // stored and emitted. A non-empty local list is emitted and the server is not asked.
        // Example: a stored empty list leads to a server fetch.
        return localSource.getLoadedMachines(context)
                .filter(new Func1<List<Machine>, Boolean>() {
                    @Override
                    public Boolean call(List<Machine> machines) {
                        return machines != null && !machines.isEmpty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .switchIfEmpty(remoteSource.getLoadedMachines()
                        .observeOn(Schedulers.computation())
                        .flatMap(new Func1<List<Machine>, Observable<List<Machine>>>() {
                            @Override
                            public Observable<List<Machine>> call(final List<Machine> machines) {
                                // The save is called directly inside flatMap, so it runs before
                                // the list is emitted; its return value is not subscribed to here.
                                localSource.saveMachinesList(context, machines);
                                return Observable.defer(new Func0<Observable<List<Machine>>>() {
                                    @Override
                                    public Observable<List<Machine>> call() {
                                        return Observable.just(machines);
                                    }
                                });
                            }
                        })
                );
    }


    @Override
    public Observable<List<Survey>> getWorkshopSurveys(final Context context) {
        // The local and remote branches are merged. In the remote branch, replay(1).autoConnect(0)
        // connects as soon as this method is called, not when the result is subscribed, and
        // replays the last server list. Each survey in that list is then checked against the
        // server for completion, the results are written to preferences, and the surveys are
        // collected back into one list, stored and emitted.
        return Observable.merge(
                localSource.getWorkshopSurveys(context),
                remoteSource.getWorkshopSurveys(context)
                        .replay(1).autoConnect(0)
                        .flatMap(new Func1<List<Survey>, Observable<Survey>>() {
                            @Override
                            public Observable<Survey> call(List<Survey> surveys) {
                                // Flattens the server's list so each survey can be checked on its
                                // own.
                                return Observable.from(surveys);
                            }
                        })
                        .flatMap(new Func1<Survey, Observable<Survey>>() {
                            @Override
                            public Observable<Survey> call(final Survey survey) {
                                // Each survey triggers its own workshop-details query, so N
                                // surveys mean N details requests plus N completion checks.
                                return getWorkshopDetails().first()
                                        .flatMap(new Func1<WorkshopDetailsQuery.Workshop, Observable<Boolean>>() {
                                            @Override
                                            public Observable<Boolean> call(WorkshopDetailsQuery.Workshop workshop) {
                                                // The workshop id from the details query is parsed
                                                // as an int; an id that does not parse throws
                                                // NumberFormatException, which ends the remote
                                                // branch with an error.
                                                return remoteSource.checkIfSurveyComplete(context, Integer.parseInt(workshop.id()), survey.getUId());
                                            }
                                        })
                                        .flatMap(new Func1<Boolean, Observable<Survey>>() {
                                            @Override
                                            public Observable<Survey> call(Boolean completed) {
                                                // Status is set to COMPLETE only for a completed
                                                // survey, but the completed flag is written either
                                                // way. Example: a survey earlier marked complete
                                                // that now reports false gets the flag false while
                                                // its stored status is left as it was.
                                                if (completed)
                                                    PrefUtils.setSurveyStatus(context, survey.getUId(), PrefUtils.SURVEY_STATUS.COMPLETE);
                                                PrefUtils.setSurveyCompleted(context, survey.getUId(), completed);
                                                return Observable.just(survey);
                                            }
                                        });
                            }
                        })
                        .toList()
                        .flatMap(new Func1<List<Survey>, Observable<List<Survey>>>() {
                            @Override
                            public Observable<List<Survey>> call(List<Survey> surveys) {
                                // flatMap emits surveys as their checks finish, so the stored and
                                // emitted list follows completion order, which can differ from the
                                // server's order. The save happens before the list is emitted.
                                saveSurveys(context, surveys);
                                return Observable.just(surveys);
                            }
                        })
        )
                .filter(new Func1<List<Survey>, Boolean>() {
                    @Override
                    public Boolean call(List<Survey> surveys) {

                        // Null or empty lists are dropped. A server reply with no surveys still
                        // reaches saveSurveys above as an empty list before this filter removes
                        // it.
                        return surveys != null && !surveys.isEmpty();
                    }
                })
                .materialize().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize();
    }

    public void saveSurveys(Context context, List<Survey> surveys) {
        localSource.saveSurveys(context, surveys);
    }

    /**
     * Stores the answer map locally against the given user number; getCachedAnswers reads it back
     * with the same number.
     */
    public Completable cacheSurveyAnswers(Context context, int user, SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answers) {
        return localSource.cacheSurveyAnswers(context, user, answers);
    }

    public Single<SimpleArrayMap<Integer, List<SurveyQuestionAnswer>>> getCachedAnswers(Context context, int user) {
        // The local read runs on the io scheduler and the result is delivered on the main thread.
        return localSource.getCachedAnswers(context, user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable postAnswers(Context context, int surveyId, SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answerMap) {

        // Only the server receives the answers here; the local answer cache is not changed by this
        // call.
        return remoteSource.postAnswers(context, surveyId, answerMap)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes to the local store only, with no scheduler.
     */
    public Completable saveWorkshop(Context context, Workshop workshop) {
        return localSource.saveWorkshop(context, workshop);
    }

    /**
     * Always stores the user locally. The email and the ZammadDataManager setup happen only while
     * Data holds an empty email, so only the first user saved with an email is used; later users
     * with other emails leave both unchanged.
     */
    public void saveUser(Context context, User user) {
        localSource.saveUser(context, user);
        if (Data.getUserEmail(context).isEmpty()) {
            Data.setUserEmail(context, user.getEmail());
            ZammadDataManager.init(Data.getUserEmail(context), SokoDb.Companion.getInstance(context));
        }
    }


    public Observable<WorkshopLabourer> saveNewWorkshopLabourers(final Context context, final List<WorkshopLabourer> workshopLabourers) {

        // Every stream built on newLabourersObservable subscribes to it separately, so the input list is
        // walked once per use.
        Observable<WorkshopLabourer> newLabourersObservable = Observable.from(workshopLabourers)
                .filter(new Func1<WorkshopLabourer, Boolean>() {
                    @Override
                    public Boolean call(WorkshopLabourer workshopLabourer) {
                        // A labourer counts as new only when it is neither local nor saved.
                        // Labourers that are local but not saved, saved but not local, or local
                        // and saved but not edited match none of the three groups, so this method
                        // skips them.
                        return !workshopLabourer.isLocal() && !workshopLabourer.isSaved();
                    }
                });

        Observable<WorkshopLabourer> uploadWithoutPicObservable = newLabourersObservable
                .filter(new Func1<WorkshopLabourer, Boolean>() {
                    @Override
                    public Boolean call(WorkshopLabourer workshopLabourer) {
                        // A null Uri or Uri.EMPTY means no picture. The filter on the picture
                        // branch is the exact opposite, so each new labourer goes through exactly
                        // one of the two upload branches.
                        return workshopLabourer.getProfilePathUri() == null || workshopLabourer.getProfilePathUri().equals(Uri.EMPTY);
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final WorkshopLabourer workshopLabourer) {
                        return remoteSource.addNewArtisan(workshopLabourer)
                                .map(new Func1<WorkshopLabourer, Integer>() {
                                    @Override
                                    public Integer call(WorkshopLabourer workshopLabourer) {
                                        // Only the server-assigned id is kept from the response;
                                        // the skills posted below and the object passed on
                                        // afterwards are the labourer from the input list.
                                        return workshopLabourer.getId();
                                    }
                                })
                                .flatMap(new Func1<Integer, Observable<WorkshopLabourer>>() {
                                    @Override
                                    public Observable<WorkshopLabourer> call(final Integer artisan_id) {
                                        return Observable.from(workshopLabourer.getSkills())
                                                .map(new Func1<Skill, Skill>() {
                                                    @Override
                                                    public Skill call(Skill skill) {
                                                        // Mutates the Skill objects in the labourer's own
                                                        // list, linking each to the new server id before it
                                                        // is posted.
                                                        skill.setArtisan(artisan_id);
                                                        return skill;
                                                    }
                                                })
                                                .flatMap(new Func1<Skill, Observable<Skill>>() {
                                                    @Override
                                                    public Observable<Skill> call(Skill skill) {
                                                        // Each skill is posted separately, and flatMap may
                                                        // run these posts at the same time.
                                                        return remoteSource.addArtisanSkill(skill);
                                                    }
                                                })
                                                .toList()
                                                .retry(2)
                                                .map(new Func1<List<Skill>, WorkshopLabourer>() {
                                                    @Override
                                                    public WorkshopLabourer call(List<Skill> skills) {
                                                        // If any skill post fails, retry(2) resubscribes the
                                                        // whole skill chain up to two more times, posting
                                                        // every skill again. A labourer with no skills gets
                                                        // an empty list and is still passed on. The list the
                                                        // server returns replaces the labourer's skills.
                                                        workshopLabourer.setSkills(skills);
                                                        return workshopLabourer;
                                                    }
                                                });
                                    }
                                });
                    }
                });


        Observable<WorkshopLabourer> uploadWithPicObservable = newLabourersObservable
                .filter(new Func1<WorkshopLabourer, Boolean>() {
                    @Override
                    public Boolean call(WorkshopLabourer workshopLabourer) {
                        // Picture branch: the labourer's Uri is turned into a File before the
                        // upload with the picture.
                        return workshopLabourer.getProfilePathUri() != null && !workshopLabourer.getProfilePathUri().equals(Uri.EMPTY);
                    }
                }).flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final WorkshopLabourer workshopLabourer) {
                        // fromCallable runs the file creation on subscription; any exception it
                        // throws becomes an error, and because the branches are merged below, that
                        // error ends the whole returned stream.
                        return Observable.fromCallable(new Callable<File>() {
                            @Override
                            public File call() throws Exception {
                                return NetUtils.createFileFromUri(context, workshopLabourer.getProfilePathUri(), workshopLabourer.getUsername());
                            }
                        }).flatMap(new Func1<File, Observable<WorkshopLabourer>>() {
                            @Override
                            public Observable<WorkshopLabourer> call(File file) {
                                return remoteSource.addNewArtisanWithProfilePic(workshopLabourer, file)
                                        .map(new Func1<WorkshopLabourer, Integer>() {
                                            @Override
                                            public Integer call(WorkshopLabourer workshopLabourer) {
                                                return workshopLabourer.getId();
                                            }
                                        })
                                        .flatMap(new Func1<Integer, Observable<WorkshopLabourer>>() {
                                            @Override
                                            public Observable<WorkshopLabourer> call(final Integer artisan_id) {
                                                return Observable.from(workshopLabourer.getSkills())
                                                        .map(new Func1<Skill, Skill>() {
                                                            @Override
                                                            public Skill call(Skill skill) {
                                                                skill.setArtisan(artisan_id);
                                                                return skill;
                                                            }
                                                        })
                                                        .flatMap(new Func1<Skill, Observable<Skill>>() {
                                                            @Override
                                                            public Observable<Skill> call(Skill skill) {
                                                                return remoteSource.addArtisanSkill(skill);
                                                            }
                                                        })
                                                        .toList()
                                                        .retry(2)
                                                        .map(new Func1<List<Skill>, WorkshopLabourer>() {
                                                            @Override
                                                            public WorkshopLabourer call(List<Skill> skills) {
                                                                workshopLabourer.setSkills(skills);
                                                                return workshopLabourer;
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
                    }
                });


        // Built from the full input list, not from newLabourersObservable, because edited
        // labourers are the ones marked local and saved, which the new-labourer filter excludes.
        Observable<WorkshopLabourer> updateLocalObservable = Observable.from(workshopLabourers)
                .filter(new Func1<WorkshopLabourer, Boolean>() {
                    @Override
                    public Boolean call(WorkshopLabourer workshopLabourer) {
                        // All three flags must be true; an unedited saved labourer is not sent
                        // again.
                        return workshopLabourer.isLocal() && workshopLabourer.isSaved() && workshopLabourer.isHasBeenEdited();
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final WorkshopLabourer workshopLabourer) {
                        return Observable.fromCallable(new Callable<File>() {
                            @Override
                            public File call() throws Exception {
                                // A file is built only when a picture Uri is set; otherwise null
                                // is emitted and passed to editWorkshopArtisan as the file.
                                if (workshopLabourer.getProfilePathUri() != null && !workshopLabourer.getProfilePathUri().equals(Uri.EMPTY))
                                    return NetUtils.createFileFromUri(context, workshopLabourer.getProfilePathUri(), workshopLabourer.getUsername());
                                return null;
                            }
                        }).flatMap(new Func1<File, Observable<WorkshopLabourer>>() {
                            @Override
                            public Observable<WorkshopLabourer> call(File file) {
                                return remoteSource.editWorkshopArtisan(workshopLabourer, file)
                                        .map(new Func1<WorkshopLabourer, WorkshopLabourer>() {
                                            @Override
                                            public WorkshopLabourer call(WorkshopLabourer workshopLabourer) {
                                                workshopLabourer.setHasBeenEdited(false);
                                                return workshopLabourer;
                                            }
                                        })
                                        .map(new Func1<WorkshopLabourer, Integer>() {
                                            @Override
                                            public Integer call(WorkshopLabourer workshopLabourer) {
                                                // Only the id of the object editWorkshopArtisan
                                                // returns is carried on; the labourer emitted
                                                // downstream is the object captured from the input
                                                // list.
                                                return workshopLabourer.getId();
                                            }
                                        })
                                        .flatMap(new Func1<Integer, Observable<WorkshopLabourer>>() {
                                            @Override
                                            public Observable<WorkshopLabourer> call(final Integer artisan_id) {
                                                return Observable.from(workshopLabourer.getSkills())
                                                        .map(new Func1<Skill, Skill>() {
                                                            @Override
                                                            public Skill call(Skill skill) {
                                                                skill.setArtisan(artisan_id);
                                                                return skill;
                                                            }
                                                        })
                                                        .flatMap(new Func1<Skill, Observable<Skill>>() {
                                                            @Override
                                                            public Observable<Skill> call(Skill skill) {
                                                                return remoteSource.addArtisanSkill(skill);
                                                            }
                                                        })
                                                        .toList()
                                                        .retry(2)
                                                        .map(new Func1<List<Skill>, WorkshopLabourer>() {
                                                            @Override
                                                            public WorkshopLabourer call(List<Skill> skills) {
                                                                workshopLabourer.setSkills(skills);
                                                                return workshopLabourer;
                                                            }
                                                        });
                                            }
                                        });

                            }
                        });
                    }
                });

        // The three branches run at the same time and their results arrive in completion order,
        // not input order; an error in any branch ends the stream. Each result is sent to
        // updateArtisan, retried up to twice, and then saved locally. The stream is subscribed on
        // the computation scheduler with no observeOn, so items reach subscribers off the main
        // thread.
        return Observable.merge(uploadWithoutPicObservable, uploadWithPicObservable, updateLocalObservable)
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final WorkshopLabourer workshopLabourer) {
                        return remoteSource.updateArtisan(context, workshopLabourer)
                                .flatMap(new Func1<Void, Observable<WorkshopLabourer>>() {
                                    @Override
                                    public Observable<WorkshopLabourer> call(Void aVoid) {
                                        return Observable.defer(new Func0<Observable<WorkshopLabourer>>() {
                                            @Override
                                            public Observable<WorkshopLabourer> call() {
                                                return Observable.just(workshopLabourer);
                                            }
                                        });
                                    }
                                })
                                .retry(2);
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(WorkshopLabourer workshopLabourer) {
                        Log.e(UserDataManager.class.getSimpleName(), "user id " + workshopLabourer.getUserId());
                        // The local write happens only after the server update succeeds, and the
                        // labourer is emitted only after that write completes.
                        return localSource.saveWorkshopLabourer(context, workshopLabourer)
                                .andThen(Observable.just(workshopLabourer));
                    }
                })
                .subscribeOn(Schedulers.computation());


    }

    public Observable<Void> deleteSkill(final Context context, final WorkshopLabourer artisan, final Skill skill) {
        // The server delete comes first. The local list and database change only if that call
        // emits, and the Void item is then passed on to the subscriber.
        return remoteSource.deleteArtisanSkillId(skill.getId())
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        // The skill is removed by Skill equality; if no element matches, nothing
                        // is removed but the artisan is still saved.
                        artisan.getSkills().remove(skill);
                        return localSource.saveWorkshopLabourer(context, artisan)
                                .andThen(Observable.just(aVoid));
                    }
                });
    }

    public Completable deleteWorkshopArtisans(final Context context, List<WorkshopLabourer> artisans) {
        return Observable.from(artisans)
                .filter(new Func1<WorkshopLabourer, Boolean>() {
                    @Override
                    public Boolean call(WorkshopLabourer workshopLabourer) {
                        // Only labourers both saved and local are deleted; all others are ignored
                        // without error.
                        return workshopLabourer.isSaved() && workshopLabourer.isLocal();
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final WorkshopLabourer workshopLabourer) {
                        return remoteSource.deleteWorkshopArtisan(workshopLabourer)
                                .flatMap(new Func1<Void, Observable<WorkshopLabourer>>() {
                                    @Override
                                    public Observable<WorkshopLabourer> call(Void aVoid) {
                                        return Observable.just(workshopLabourer);
                                    }
                                });
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(WorkshopLabourer customLabourer) {
                        // Each local delete runs only after the matching server delete emits. The
                        // returned Completable ends after all deletes finish, or on the first
                        // error.
                        return localSource.deleteWorkshopLabourer(context, customLabourer);
                    }
                })
                .toCompletable();
    }

    /**
     * load workshop labourers from local db; if there are none, the owner is saved as an artisan
     * and the local labourers are loaded afterwards.
     *
     * @param context context needed for initialize db
     * @return observable with artisans
     */
    public Observable<ArrayList<WorkshopLabourer>> getArtisans(final Context context) {
        // checkifWorkshopLabourersEmpty emits true when the store has no labourers. Example: with
        // no stored labourers, true is dropped here, the stream completes empty, and switchIfEmpty
        // saves the owner and reloads; with three stored labourers, false passes and the stored
        // list is read on the io scheduler.
        return checkifWorkshopLabourersEmpty(context).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean empty) {
                Log.e(UserDataManager.class.getSimpleName(), empty.toString());
                return !empty;
            }
        })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<ArrayList<WorkshopLabourer>>>() {
                    @Override
                    public Observable<ArrayList<WorkshopLabourer>> call(Boolean aBoolean) {
                        return localSource.getWorkshopLabourers(context);
                    }
                })
                .switchIfEmpty(saveOwnerWorkshopLabourer(context));
    }

    private Observable<ArrayList<WorkshopLabourer>> saveOwnerWorkshopLabourer(final Context context) {

        // A chain of steps, each waiting for the one before: read the stored user, tell the server
        // via updateArtisan, build the owner's artisan record, store it, then reload the local
        // list. If no stored user is emitted, nothing is saved but the local list is still read.
        return getLocalUser(context)
                .flatMap(new Func1<User, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(final User user) {

                        // The server update comes first; if it fails the owner is not stored
                        // locally and the error reaches the subscriber.
                        return remoteSource.updateArtisan(context, user)
                                .flatMap(new Func1<Void, Observable<WorkshopLabourer>>() {
                                    @Override
                                    public Observable<WorkshopLabourer> call(Void aVoid) {
                                        return ownerUserToArtisan(context, user);
                                    }
                                });

                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(WorkshopLabourer workshopOwner) {
                        // The record is stored under its own workshop id in string form, which
                        // ownerUserToArtisan took from the onboarding preferences.
                        return localSource.saveWorkshopLabourer(context, workshopOwner, String.valueOf(workshopOwner.getWorkshopId()));
                    }
                })
                .toCompletable()
                .andThen(Observable.defer(new Func0<Observable<ArrayList<WorkshopLabourer>>>() {
                    @Override
                    public Observable<ArrayList<WorkshopLabourer>> call() {
                        // Wrapped in defer so the local read is created only after the save has
                        // completed, and so sees the newly stored owner.
                        return localSource.getWorkshopLabourers(context);
                    }
                }));
    }

    /**
     * Builds the owner's artisan record on subscription. The artisan id is the owner's own id (the
     * one updateArtisan sends), the workshop id comes from the onboarding preferences, and the
     * owner is always marked as full time and as owner.
     */
    Observable<WorkshopLabourer> ownerUserToArtisan(final Context context, final User user) {
        return Observable.fromCallable(new Callable<WorkshopLabourer>() {
            @Override
            public WorkshopLabourer call() {
                WorkshopLabourer artisan = new WorkshopLabourer();
                artisan.setId(user.getId());
                artisan.setUserId(user.getId());
                artisan.setFirstName(user.getFirst_name());
                artisan.setLastName(user.getLast_name());
                artisan.setNationalId(user.getNationalId());
                artisan.setPhoneNo(user.getContact_phone());
                artisan.setWorkshopId(PrefUtils.getOnboardingWorkshopId(context));
                artisan.setGender(user.getGender());
                artisan.setJobType("Full Time");
                artisan.setIs_owner(true);
                artisan.setProfilePathUri(user.getProfilePicUri());
                return artisan;
            }
        })
                .observeOn(Schedulers.computation());
    }

    public Observable<ArrayList<WorkshopEquipment>> getLocalWorkshopEquipment(final Context context) {
        // defer postpones the call to the local source until each subscription, so every
        // subscriber reads the store as it is at that moment rather than when this method was
        // called.
        return Observable.defer(new Func0<Observable<ArrayList<WorkshopEquipment>>>() {
            @Override
            public Observable<ArrayList<WorkshopEquipment>> call() {
                return localSource.getWorkshopEquipment(context);
            }
        });
    }


    public Observable<ArrayList<WorkshopLabourer>> getWorkshopLabourers(final Context context) {
        // Same local and remote merge as getWorkshop, with the server list saved before it is
        // emitted. Only null lists are dropped, so an empty list still reaches the subscriber,
        // unlike getWorkshopSurveys.
        return Observable.merge(
                localSource.getWorkshopLabourers(context).doOnNext(new Action1<ArrayList<WorkshopLabourer>>() {
                    @Override
                    public void call(ArrayList<WorkshopLabourer> workshopLabourers) {
                        Log.d(TAG, "call: load workshopLabourers from local " + workshopLabourers.size());
                    }
                }),
                remoteSource.getWorkshopLabourers(context)
                        .flatMap(new Func1<ArrayList<WorkshopLabourer>, Observable<ArrayList<WorkshopLabourer>>>() {
                            @Override
                            public Observable<ArrayList<WorkshopLabourer>> call(ArrayList<WorkshopLabourer> workshopLabourers) {
                                Log.d(TAG, "call: saving workshop labourers " + workshopLabourers.size());
                                // The save is called directly, before the list is emitted.
                                saveWorkshopLabourers(context, workshopLabourers);
                                return Observable.just(workshopLabourers);
                            }
                        })
        )
                .filter(new Func1<ArrayList<WorkshopLabourer>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<WorkshopLabourer> workshopLabourers) {
                        return workshopLabourers != null;
                    }
                })
                .materialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize();
    }

    public Observable<Boolean> checkifWorkshopLabourersEmpty(final Context context) {
        // Emits a single Boolean: true when the local stream completes without any non-empty list.
        // Example: emitting an empty list and then completing gives true; emitting a list of two
        // gives false as soon as that list arrives.
        return localSource.getWorkshopLabourers(context)
                .filter(new Func1<ArrayList<WorkshopLabourer>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<WorkshopLabourer> workshopLabourers) {
                        return workshopLabourers.size() > 0;
                    }
                }).isEmpty();

    }


    public void saveWorkshopLabourers(Context context, ArrayList<WorkshopLabourer> workshopLabourers) {
        localSource.saveWorkshopLabourers(context, workshopLabourers);
    }

    /**
     * The workshop id comes from the first workshop-details item and overwrites the labourer's
     * own. On success the labourer is written to the database. On any error, including a workshop
     * id that does not parse as an int, the phone number is queued in preferences for the sync job
     * (tag DataSyncJob), scheduled to run once a network is connected, and the error still reaches
     * the subscriber.
     */
    public Observable<WorkshopLabourer> saveWorkshopLabourer(final Context context, final WorkshopLabourer workshopLabourer, final String workshopId) {
        Log.d(TAG, "saveWorkshopLabourer: " + workshopLabourer);
        // The workshop id is parsed twice from the first details item and sent as a decimal
        // string. Example: an id of "007" is sent as "7".
        return getWorkshopDetails().first()
                .flatMap(new Func1<WorkshopDetailsQuery.Workshop, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(WorkshopDetailsQuery.Workshop workshop) {
                        workshopLabourer.setWorkshopId(Integer.parseInt(workshop.id()));
                        return remoteSource.saveWorkshopLabourer(context, workshopLabourer, "" + Integer.parseInt(workshop.id()));
                    }
                })
                .doOnNext(new Action1<WorkshopLabourer>() {
                    @Override
                    public void call(WorkshopLabourer workshopLabourer) {
                        notifyObservers();
                        // Stored as the server's copy (local and saved), as the list reload stores
                        // it; unmarked, an edit of this copy was posted as another new worker.
                        SokoDb.Companion.getInstance(context).saveWorkshopLabourer(workshopLabourer.setLocal(true).setSaved(true));
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "saveWorkshopLabourer Error: " + throwable.getMessage());
                        // The phone number is the key queued for the sync job, so a labourer
                        // without a phone number cannot be queued by it.
                        PrefUtils.addWorkshopLabourerForSync(context, workshopLabourer.getPhoneNo());
                        // A new worker is kept on the phone as local, not saved, under a stand-in id
                        // from its staged number, so that the sync job finds it.
                        if (!workshopLabourer.isSaved()) SokoDb.Companion.getInstance(context).saveWorkshopLabourer(
                                workshopLabourer.setId(-Math.abs(workshopLabourer.getPhoneNo().hashCode())).setLocal(true));
                        // The job may run from 1 ms up to one hour later, only with a connected
                        // network because requirements are enforced, and setUpdateCurrent replaces
                        // any pending job with the same tag, so repeated failures leave one
                        // scheduled job.
                        new JobRequest.Builder("DataSyncJob")
                                .setExecutionWindow(1, TimeUnit.HOURS.toMillis(1))
                                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                                .setRequirementsEnforced(true)
                                .setUpdateCurrent(true)
                                .build()
                                .schedule();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void notifyObservers() {

    }

    /**
     * The machine map is passed to the server as is; the result is delivered on the main thread
     * and the local store is not changed.
     */
    public Completable saveWorkshopEquipment(int workshopId, SimpleArrayMap<Integer, Integer> machineList) {

        return remoteSource.saveWorkshopEquipment(workshopId, machineList)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves a workshop id in three steps: the onboarding preference if it is not -1, otherwise
     * the stored workshop's id, otherwise the server workshop's id. Example: preference -1 and a
     * stored workshop with id 7 gives 7 without asking the server. Results are observed on the io
     * scheduler.
     */
    Observable<Integer> getWorkshopIdObservable(final Context context) {
        return Observable.fromCallable(new Func0<Integer>() {
            @Override
            public Integer call() {

                return PrefUtils.getOnboardingWorkshopId(context);
            }
        })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer workshopId) {
                        // -1 is treated as no workshop id in the preferences, which sends the
                        // lookup to the local workshop.
                        return workshopId != -1;
                    }
                })
                .switchIfEmpty(localSource.getWorkshop(context)
                        .filter(new Func1<Workshop, Boolean>() {
                            @Override
                            public Boolean call(Workshop workshop) {
                                return workshop != null;
                            }
                        })
                        .doOnNext(new Action1<Workshop>() {
                            @Override
                            public void call(Workshop workshop) {
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .filter(new Func1<Workshop, Boolean>() {
                            @Override
                            public Boolean call(Workshop workshop) {
                                return workshop != null;
                            }
                        })
                        .map(new Func1<Workshop, Integer>() {
                            @Override
                            public Integer call(Workshop workshop) {
                                // The local workshop's id is used only when the stored workshop is
                                // not null; otherwise the server's workshop is used.
                                return workshop.getId();
                            }
                        })
                        .switchIfEmpty(remoteSource.getWorkshop(context)
                                        .filter(new Func1<Workshop, Boolean>() {
                                            @Override
                                            public Boolean call(Workshop workshop) {
                                                return workshop != null;
                                            }
                                        })
                                        .map(new Func1<Workshop, Integer>() {
                                            @Override
                                            public Integer call(Workshop workshop) {
                                                return workshop.getId();
                                            }
                                        })
                        )
                )
                .observeOn(Schedulers.io());
    }

    public Observable<List<WorkshopEquipment>> saveMultipleEquipments(final Context context, List<WorkshopEquipment> workshopEquipments) {
        // Only unsaved equipment is processed. Each item gets a workshop id, is posted to the
        // server, is marked saved and stored locally, and all processed items are collected into
        // one list on the computation scheduler. An empty or fully saved input gives an empty
        // list.
        return Observable.from(workshopEquipments)
                .filter(new Func1<WorkshopEquipment, Boolean>() {
                    @Override
                    public Boolean call(WorkshopEquipment workshopEquipment) {
                        return !workshopEquipment.isSaved();
                    }
                })
                .flatMap(new Func1<WorkshopEquipment, Observable<WorkshopEquipment>>() {
                    @Override
                    public Observable<WorkshopEquipment> call(final WorkshopEquipment workshopEquipment) {
                        // The workshop id is resolved separately for each item; an item for which
                        // no id is found is dropped from the result without an error.
                        return getWorkshopIdObservable(context)
                                .map(new Func1<Integer, WorkshopEquipment>() {
                                    @Override
                                    public WorkshopEquipment call(Integer workshopId) {
                                        workshopEquipment.setWorkshopId(workshopId);
                                        return workshopEquipment;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<WorkshopEquipment, Observable<WorkshopEquipment>>() {
                    @Override
                    public Observable<WorkshopEquipment> call(final WorkshopEquipment workshopEquipment) {
                        return Observable.just(workshopEquipment)
                                .flatMap(new Func1<WorkshopEquipment, Observable<WorkshopEquipment>>() {
                                    @Override
                                    public Observable<WorkshopEquipment> call(final WorkshopEquipment workshopEquipment) {

                                        Log.e(UserDataManager.class.getSimpleName(), workshopEquipment.getMachine().getId() + " " + workshopEquipment.getMachine().getName());
                                        // "Others" (id 14) is a user-created machine that must be created remotely first
                                        if (workshopEquipment.getMachine().getId() == 14 || workshopEquipment.getMachine().getName().equals("Others")) {
                                            Machine createNewMachine = workshopEquipment.getMachine();
                                            // The created machine's cost string is parsed as a
                                            // float, e.g. "2500" becomes 2500.0; a cost that does
                                            // not parse throws NumberFormatException inside
                                            // flatMap, which fails this item and ends the whole
                                            // stream.
                                            return remoteSource.createNewMachine(createNewMachine.getCreatedMachineName(),
                                                    createNewMachine.getDescription(),
                                                    Float.parseFloat(createNewMachine.getCreatedMachineCost()))
                                                    .map(new Func1<Machine, WorkshopEquipment>() {
                                                        @Override
                                                        public WorkshopEquipment call(Machine machine) {
                                                            // The machine the server returns replaces the
                                                            // equipment's machine before the equipment itself is
                                                            // posted.
                                                            workshopEquipment.setMachine(machine);

                                                            return workshopEquipment;
                                                        }
                                                    })
                                                    .flatMap(new Func1<WorkshopEquipment, Observable<WorkshopEquipment>>() {
                                                        @Override
                                                        public Observable<WorkshopEquipment> call(WorkshopEquipment workshopEquipment) {
                                                            return remoteSource.saveAddedWorkshopEquipment(workshopEquipment,
                                                                    workshopEquipment.getWorkshopId(),
                                                                    workshopEquipment.getMachineId(),
                                                                    workshopEquipment.getQuantity().intValue());
                                                        }
                                                    });
                                        }


                                        // Equipment with an existing machine is posted directly
                                        // with its workshop id, machine id and quantity converted
                                        // with intValue.
                                        return remoteSource.saveAddedWorkshopEquipment(workshopEquipment,
                                                workshopEquipment.getWorkshopId(),
                                                workshopEquipment.getMachineId(),
                                                workshopEquipment.getQuantity().intValue());
                                    }
                                })
                                .toSingle()
                                .flatMapCompletable(new Func1<WorkshopEquipment, Completable>() {
                                    @Override
                                    public Completable call(WorkshopEquipment workshopEquipment) {
                                        // toSingle requires the save stream to emit exactly one
                                        // item; none or more than one turns into an error. The
                                        // saved flag is set before the local write, so the stored
                                        // record is marked saved.
                                        workshopEquipment.setSaved(true);
                                        return localSource.saveWorkshopEquipement(context, workshopEquipment);
                                    }
                                })
                                .andThen(Observable.just(workshopEquipment));
                    }
                })
                .observeOn(Schedulers.computation())
                .toList();

    }

    public Observable<Boolean> checkWorkshopApproval(final Context context) {
        // The onboarding workshop id is read at subscription and sent to the server; unlike
        // getWorkshopIdObservable there is no -1 check and no fallback.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return PrefUtils.getOnboardingWorkshopId(context);
            }
        }).flatMap(new Func1<Integer, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Integer workshopId) {
                return remoteSource.checkWorkshopApproval(workshopId);
            }
        });

    }

    public Completable postAppVersion(final Context context, final int appVersion) {
        // The workshop id comes from the first workshop-details item and must parse as an int; the
        // server call's completion ends the returned Completable.
        return getWorkshopDetails().first()
                .flatMapCompletable(new Func1<WorkshopDetailsQuery.Workshop, Completable>() {
                    @Override
                    public Completable call(WorkshopDetailsQuery.Workshop workshop) {
                        return remoteSource.postAppVersion(appVersion, Integer.parseInt(workshop.id()));
                    }
                })
                .toCompletable();
    }

    public Completable signDoc(final Context context, int workshopId, int docId, final boolean signed) {
        // The local document is read and updated only after the server accepts the signature. If
        // the local read or save fails, the Completable errors even though the server has already
        // recorded the change.
        return remoteSource.signDoc(workshopId, docId, signed)
                .andThen(localSource.getDoc(context, docId))
                .flatMapCompletable(new Func1<PolicyDoc, Completable>() {
                    @Override
                    public Completable call(PolicyDoc policyDoc) {
                        policyDoc.setSigned(signed);
                        return localSource.savePolicyDoc(context, policyDoc);
                    }
                });
    }

    public Observable<List<PolicyDoc>> getPolicyDocs(final Context context) {
        // concatDelayError emits the stored documents first and only then subscribes to the server
        // branch; any error is held until both branches finish, so the stored list is still
        // delivered when the server call fails.
        return Observable.concatDelayError(
                localSource.getDocs(context),
                remoteSource.getDocs()
                        .concatMap(new Func1<List<PolicyDoc>, Observable<List<PolicyDoc>>>() {
                            @Override
                            public Observable<List<PolicyDoc>> call(List<PolicyDoc> policyDocs) {
                                // concatMap waits for the save to complete before the list is
                                // passed on, so the read below sees the stored documents.
                                return localSource.savePolicyDocs(context, policyDocs).andThen(Observable.just(policyDocs));
                            }
                        })
                       .flatMap(new Func1<List<PolicyDoc>, Observable<List<PolicyDoc>>>() {
                           @Override
                           public Observable<List<PolicyDoc>> call(List<PolicyDoc> policyDocs) {
                               // Emits what the local store holds after the save, not the server's
                               // list itself.
                               return localSource.getDocs(context);
                           }
                       })
        )
                .materialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize();
    }

    public Single<PolicyDoc> getPolicyDoc(final Context context, final int docId) {
       // Reads a single document from the local store only, with no scheduler.
       return localSource.getDoc(context, docId);
    }

}
