/*
 * Serves locally stored user, workshop, labourer, equipment, survey, policy-document and
 * app-version data by wrapping calls on the SokoDb instance for the given context in RxJava 1
 * Observable, Single and Completable sources. Their callables run only when subscribed, on the
 * subscriber's thread unless a scheduler is applied. Several getters filter out null results, so
 * an absent record ends the stream with no item rather than a null one. Survey answers are kept
 * outside the database, as Gson JSON strings in the "CACHED_SURVEY_ANSWERS" preferences file.
 * cacheSurveyAnswers writes them and getCachedAnswers reads them back, and both share the lazily
 * created preferences and editor fields.
 */
package com.welneza.android.core.api.datamanager.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welneza.android.core.api.datamanager.contract.UserDataSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.AppVersion;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.models.WorkshopLabourer;

import java.sql.SQLDataException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class UserDataLocalSource implements UserDataSource {

    /**
     * Created on the first getInstance call and returned by every later one; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static UserDataLocalSource INSTANCE;
    /**
     * Set from the context of whichever survey-answer method runs first, then reused by both
     * methods; the editor is likewise created once and kept for every later cacheSurveyAnswers
     * call.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Gson gson = new Gson();

    private UserDataLocalSource() {
    }

    public static UserDataLocalSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserDataLocalSource();
        }
        return INSTANCE;
    }

    /**
     * Remove local data from shared preferences in device storage
     */
    public static void clearLocalPrefsData(Context context) {
        // clear "soko" shared prefs
        context.getSharedPreferences("soko", Context.MODE_PRIVATE).edit().clear().apply();
        // clear "auth" shared prefs
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().apply();
        // clear cached survey answers
        context.getSharedPreferences("CACHED_SURVEY_ANSWERS", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Reads the latest app version when subscribed; the filter turns a null result into an empty
     * completion, so subscribers see either one version or nothing.
     */
    @Override
    public Observable<AppVersion> getLatestAppVersion(final Context context) {
        return Observable.fromCallable(new Callable<AppVersion>() {
            @Override
            public AppVersion call() {
                return SokoDb.Companion.getInstance(context).getLatestAppVersion();
            }
        }).filter(new Func1<AppVersion, Boolean>() {
            @Override
            public Boolean call(AppVersion appVersion) {
                return appVersion != null;
            }
        });
    }

    public void saveLatestAppVersion(Context context, AppVersion appVersion) {
        SokoDb.Companion.getInstance(context).saveLatestAppVersion(appVersion);
    }


    /**
     * No null filter here, so a missing workshop arrives as a null item; saveWorkshop depends on
     * this, since its save runs once per emitted item and would be skipped entirely if nothing
     * were emitted.
     */
    @Override
    public Observable<Workshop> getWorkshop(final Context context) {
        return Observable.fromCallable(new Callable<Workshop>() {
            @Override
            public Workshop call() {
                return SokoDb.Companion.getInstance(context).getWorkshop();
            }
        }).asObservable();
    }

    @Override
    public Observable<User> getUser(final Context context) {
        return Observable.fromCallable(new Callable<User>() {
            @Override
            public User call() {
                return SokoDb.Companion.getInstance(context).getUser();
            }
        }).filter(new Func1<User, Boolean>() {
            @Override
            public Boolean call(User user) {
                return user != null;
            }
        });
    }

    /**
     * Same query as getUser but unfiltered, so a missing user arrives as a null item instead of an
     * empty stream.
     */
    public Observable<User> getCurrentUser(final Context context) {
        return Observable.fromCallable(new Callable<User>() {
            @Override
            public User call() {
                return SokoDb.Companion.getInstance(context).getUser();
            }
        });
    }

    public Observable<List<Machine>> getLoadedMachines(final Context context) {

        return Observable.fromCallable(new Callable<List<Machine>>() {
            @Override
            public List<Machine> call(){
                return SokoDb.Companion.getInstance(context).getMachines();
            }
        });
    }

    /**
     * Null lists are logged and dropped; an empty list still passes through as an item.
     */
    @Override
    public Observable<ArrayList<WorkshopLabourer>> getWorkshopLabourers(final Context context) {

        return Observable.fromCallable(new Callable<ArrayList<WorkshopLabourer>>() {
            @Override
            public ArrayList<WorkshopLabourer> call(){
                return SokoDb.Companion.getInstance(context).getWorkshopLabourers();
            }
        }).filter(new Func1<ArrayList<WorkshopLabourer>, Boolean>() {
            @Override
            public Boolean call(ArrayList<WorkshopLabourer> workshopLabourers) {
                Log.e("UserDataLocalSource", "w: " + workshopLabourers);
                return workshopLabourers != null;
            }
        });
    }

    /**
     * Chains the save onto a read of the stored workshop. getWorkshop emits one item, possibly
     * null, unless the read fails, so the inner Completable runs once. toCompletable then reports
     * only completion or error.
     */
    public Completable saveWorkshop(final Context context, final Workshop workshop) {

        return getWorkshop(context).flatMapCompletable(new Func1<Workshop, Completable>() {
            @Override
            public Completable call(final Workshop w) {
                return Completable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // keep the stored location when the incoming workshop has none
                        if (w != null && w.getLocation() != null && workshop.getLocation() == null) {
                            workshop.setLocation(w.getLocation());
                        }
                        // A negative row id from the database becomes an SQLDataException, which
                        // fails the returned Completable instead of completing it.
                        long l =SokoDb.Companion.getInstance(context).saveWorkshop(workshop);
                        if(l < 0) throw new SQLDataException("couldn't save workshop");
                        return l;
                    }
                });
            }
        }).toCompletable();
    }

    public void saveUser(Context context, User user) {
        SokoDb.Companion.getInstance(context).saveUser(user);
    }

    public void saveMachinesList(Context context, List<Machine> growthMachines) {
        SokoDb.Companion.getInstance(context).saveMachines(growthMachines);
    }

    /**
     * Marks every labourer in the list as local and saved before the batch write, changing the
     * caller's objects; this runs synchronously, not through Rx.
     */
    public void saveWorkshopLabourers(Context context, ArrayList<WorkshopLabourer> incomingWorkersList) {

        for (WorkshopLabourer labourer : incomingWorkersList) {
            labourer.setLocal(true);
            labourer.setSaved(true);
        }
         SokoDb.Companion.getInstance(context).saveWorkshopLabourers(incomingWorkersList);
    }

    /**
     * Deferred single-labourer save: the flags are set only on subscription, and a row id of -1
     * fails the Completable with an SQLException carrying the labourer's last name.
     */
    public Completable saveWorkshopLabourer(final Context context, final WorkshopLabourer labourer) {

        return  Completable.fromCallable(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        labourer.setLocal(true);
                        labourer.setSaved(true);
                        Long rowId =  SokoDb.Companion.getInstance(context).saveWorkshopLabourer(labourer);
                        if(rowId == -1 )


                             throw new SQLException("Error saving labourer "+ labourer.getLastName());
                        return  rowId;

                    }
                });
    }

    /**
     * Same save as the Completable overload, but it emits the labourer itself on success,
     * delivered on the Android main thread by observeOn; a -1 id ends the stream with onError
     * instead.
     */
    @Override
    public Observable<WorkshopLabourer> saveWorkshopLabourer(final Context context, final WorkshopLabourer workshopLabourer, String department) {
        Log.d("UserDataLocalSource", "saveWorkshopLabourer: "+ workshopLabourer);

        return  Observable.fromCallable(new Callable<WorkshopLabourer>() {
            @Override
            public WorkshopLabourer call() throws  Exception{

                workshopLabourer.setSaved(true);
                workshopLabourer.setLocal(true);
                long id =  SokoDb.Companion.getInstance(context).saveWorkshopLabourer(workshopLabourer);
                if(id == -1){

                  throw new SQLException("Error saving to database");
                }else{
                    return workshopLabourer;

                }
             }
        }).filter(new Func1<WorkshopLabourer, Boolean>() {
            @Override
            public Boolean call(WorkshopLabourer workshopLabourer) {
                return workshopLabourer!=null;
            }
        }).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * The delete result is not inspected; a placeholder Object is emitted on the main thread only
     * to signal that the delete call returned.
     */
    public Observable<Object> deleteWorkshopLabourer(final Context context, final WorkshopLabourer workshopLabourer) {

        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {

                SokoDb.Companion.getInstance(context).deleteWorkshopLabourer(workshopLabourer);
                return new Object();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Drops both null and empty lists, so subscribers get an item only when at least one equipment
     * entry is stored.
     */
    public Observable<ArrayList<WorkshopEquipment>> getWorkshopEquipment(final Context context) {


        return Observable.fromCallable(new Callable<ArrayList<WorkshopEquipment>>() {
            @Override
            public ArrayList<WorkshopEquipment> call() {
                return SokoDb.Companion.getInstance(context).getWorkshopEquipment();
            }
        }).filter(new Func1<ArrayList<WorkshopEquipment>, Boolean>() {
            @Override
            public Boolean call(ArrayList<WorkshopEquipment> workshopEquipments) {
                return workshopEquipments != null && !workshopEquipments.isEmpty();
            }
        });
    }

    @Override
    public Observable<List<Survey>> getWorkshopSurveys(final Context context) {
        return Observable.fromCallable(new Callable<List<Survey>>() {
            @Override
            public List<Survey> call() {
                return SokoDb.Companion.getInstance(context).getSurveys();
            }
        });
    }

    public void saveSurveys(Context context, List<Survey> surveys) {
           SokoDb.Companion.getInstance(context).saveSurveyLists(surveys);
    }

    /**
     * Writes one preference per map entry: for surveyID 7 and map key 3, the entry key is "7/3"
     * and the value is that answer list as JSON. A later call for the same pair overwrites it, and
     * entries for other surveys are kept. commit performs the write synchronously before the
     * Completable completes.
     */
    public Completable cacheSurveyAnswers(final Context context, final int surveyID, final SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> surveyQuestionAnswersList) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                if(sharedPreferences == null){
                    sharedPreferences = context.getSharedPreferences("CACHED_SURVEY_ANSWERS", Context.MODE_PRIVATE);
                }
                if(editor == null) {
                    editor = sharedPreferences.edit();
                }

                // each entry is keyed as "surveyID/questionKey"
                for(int i =0; i<surveyQuestionAnswersList.size(); i++ ){
                    editor.putString(String.format("%d/%d", surveyID, surveyQuestionAnswersList.keyAt(i)), gson.toJson(surveyQuestionAnswersList.valueAt(i)));
                }
               Log.d("UserDataLocalSource", "call: "+String.format("%d/%s", surveyID, surveyQuestionAnswersList));
                editor.commit();
                return null;
            }
        });
    }

    /**
     * Rebuilds the per-question map for one survey by scanning every key in the preferences file.
     * A key "7/3" with surveyID 7 puts the decoded list under key 3, and keys for other surveys
     * are skipped. With no matches the result is an empty map.
     */
    public Single<SimpleArrayMap<Integer, List<SurveyQuestionAnswer>>> getCachedAnswers(final Context context, final int surveyID) {
        return Single.fromCallable(new Callable<SimpleArrayMap<Integer, List<SurveyQuestionAnswer>>>() {
            @Override
            public SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> call() {
                SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answersHasMap = new SimpleArrayMap<>();
                if(sharedPreferences == null){
                    sharedPreferences = context.getSharedPreferences("CACHED_SURVEY_ANSWERS", Context.MODE_PRIVATE);
                }

                Map<String, ?> allEntries = sharedPreferences.getAll();
                Set<String> allEntriesKeys = allEntries.keySet();
                Log.d("UserDataLocalSource", "call: "+ allEntriesKeys);
                // The TypeToken carries the generic List<SurveyQuestionAnswer> type, so Gson
                // builds SurveyQuestionAnswer objects rather than untyped maps.
                TypeToken<?> type = TypeToken.getParameterized(List.class, SurveyQuestionAnswer.class);
                for (String key :
                        allEntriesKeys) {
                    // Assumes every key has the "int/int" shape and a String value; a key without
                    // a slash, a non-numeric part, or a non-String value throws and fails the
                    // Single.
                    String[] keys = key.split("/");
                    if(Integer.parseInt(keys[0]) == surveyID) {
                        String answerList = (String) allEntries.get(key);
                        List<SurveyQuestionAnswer> answers = gson.fromJson(answerList, type.getType());
                        answersHasMap.put(Integer.parseInt(keys[1]), answers);
                    }
                }
               Log.d("UserDataLocalSource", "call: " + answersHasMap);

                return answersHasMap;
            }
        });
    }



    /**
     * Action0 cannot throw checked exceptions, so a -1 result is wrapped in a RuntimeException,
     * which fails the Completable.
     */
    public Completable saveWorkshopEquipement(final Context context, final WorkshopEquipment workshopEquipment) {

         return Completable.fromAction(new Action0() {
            @Override
            public void call() {

                 if(SokoDb.Companion.getInstance(context).saveWorkshopEquipment(workshopEquipment) == -1)
                     throw new RuntimeException(new SQLException());
            }
        });
    }

    /**
     * Both policy-document saves run only on subscription and complete as soon as the database
     * call returns without throwing.
     */
    public Completable savePolicyDocs(final Context context, final List<PolicyDoc> docs) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).savePolicyDocs(docs);
            }
        });
    }

    public Completable savePolicyDoc(final Context context, final PolicyDoc doc) {

        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).savePolicyDoc(doc);
            }
        });
    }

    /**
     * The query runs again on each subscription, so resubscribing re-reads the currently stored
     * documents.
     */
    public Observable<List<PolicyDoc>> getDocs(final Context context) {
        return  Observable.fromCallable(new Callable<List<PolicyDoc>>() {
            @Override
            public List<PolicyDoc> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getPolicyDocs();
            }
        });
    }

    public Single<PolicyDoc> getDoc(final Context context, final int id) {
        return Single.fromCallable(new Callable<PolicyDoc>() {
            @Override
            public PolicyDoc call() throws Exception {
                return SokoDb.Companion.getInstance(context).getPolicyDoc(id);
            }
        });
    }
}
