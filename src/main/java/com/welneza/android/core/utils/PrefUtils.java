/*
 * Stores and reads small pieces of app state in Android SharedPreferences: UI flags such as
 * dismissed help cards, sync bookkeeping, paging progress, onboarding progress and per-order
 * records. Most values live in the default preferences file. Survey entries, payment paging and
 * order prompts each use their own named file ("surveys_pref", "remote_payments_page_prefs",
 * "prompts_prefs"). Several features keep a list as a string set whose entries are colon-joined
 * fields; each writer copies the stored set, edits the copy and writes it back. Every method is
 * static and takes a Context, so callers share state only through these preference files.
 */
package com.welneza.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.remote.RemotePaymentsProgress;
import com.welneza.android.core.models.VicReq;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PrefUtils {


    /**
     * Key of the default-file string set that holds labourers staged for sync; it is read and
     * written by the add, get and delete labourer methods below.
     */
    private static String LABOURER_SET = "labourer_set";

    /**
     * Key of the one-time survey clear flag. An absent key reads as true, meaning the clear is
     * still due, and setOneTimeSurveyClearDONE stores false.
     */
    private static String ONE_TIME_SURVEY_CLEAR_KEY = "surveeop";


    /**
     * Stored by name via toString under "<orderId>-status" in "surveys_pref"; getSurveyStatus maps
     * any missing or unrecognised name back to NOT_COMPLETE.
     */
    public enum SURVEY_STATUS {
        COMPLETE, NOT_COMPLETE, PENDING_SUBMISSION,
    }

    /**
     * Only the default file is cleared; entries in "surveys_pref", "remote_payments_page_prefs"
     * and "prompts_prefs" survive this call.
     */
    public static void clearDefaultSharedPreferences(Context c) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().clear().apply();
    }

    public static void setFirstTimeNavShowcase(Context c, boolean firstTimeNavShowcase) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("first_time_nav_showcase", firstTimeNavShowcase).apply();
    }

    public static boolean isFirstTimeNavShowcase(Context c) {
        // Defaults to true, so on a fresh install the showcase counts as pending until false is
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("first_time_nav_showcase", true);
    }

    public static void setWorloadOverviewHelpCardDismissed(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dismiss_workload_overview_help_card", true).apply();
    }

    public static void setWorkplanHelpCardDismissed(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dismiss_workplan_help_card", true).apply();
    }

    public static boolean isWorloadOverviewHelpCardDismissed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dismiss_workload_overview_help_card", false);
    }

    public static boolean isWorlplanHelpCardDismissed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dismiss_workplan_help_card", false);
    }

    public static void setPaymentsSynced(Context context, boolean isSynced) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("sync_all_payments", isSynced);
        editor.apply();
    }

    public static boolean arePaymentsSynced(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sync_all_payments", false);
    }

    public static void setMostRecentPaymentJobId(Context c, int id) {

        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("recebt_sync_all_payments_id", id).apply();

    }

    /**
     * The id argument is the fallback returned when nothing has been stored, not a lookup key.
     */
    public static int getMostRecentPaymentJobId(Context c, int id) {

        return PreferenceManager.getDefaultSharedPreferences(c).getInt("recebt_sync_all_payments_id", id);

    }


    public static void setAppVersion(Context c, int version) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("app_version_pref", version).apply();
    }

    public static int getAppVersion(Context c) {
        // -1 means no version has been recorded yet.
        return PreferenceManager.getDefaultSharedPreferences(c).getInt("app_version_pref", -1);
    }


    /**
     * Adds each order id as "id:" with an empty time field, unless an entry whose first field
     * equals that id already exists, so an existing report time is never overwritten. Example:
     * with {"5:1700"} stored, a call with 5 and 7 skips 5 and adds "7:".
     */
    public static void addOrderToVicTracker(Context context, int... orderId) {
        Log.d("PrefUtils", "addOrderToVicTracker: ");
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The set returned by getStringSet must not be modified in place, so a copy is edited and
        // then written back in full.
        Set<String> vicOrSet = new HashSet<>(defaultPrefs.getStringSet("vic_tracker", Collections.<String>emptySet()));
        for (Integer id : orderId) {
            boolean exists = false;
            for (String param : vicOrSet) {
                if (param.isEmpty()) continue;

                String[] split = param.split(":");
                if (split.length > 0) {

                    // For "7:" the split drops the trailing empty string and yields ["7"], so
                    // split[0] is always the id field.
                    int existing_id = Integer.parseInt(split[0]);

                    if (existing_id == id) {
                        Log.d("PrefUtils", "addOrderToVicTracker: order exists!");
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                Log.d("PrefUtils", "addOrderToVicTracker: order doesn't exist!");

                String vicOrdStr = id + ":";
                vicOrSet.add(vicOrdStr);

            }
        }

        defaultPrefs.edit().putStringSet("vic_tracker", vicOrSet).apply();
    }

    /**
     * Replaces every entry for orderId with a single "orderId:reportTime", so afterwards exactly
     * one entry exists for that order, even if it was never added before. Example: {"7:"} with
     * orderId 7 and time 1200 becomes {"7:1200"}.
     */
    public static void updateOrderReportTime(Context context, int orderId, long reportTime) {
        Log.d("PrefUtils", "updateOrderReportTime: ");
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> vicOrSet = new HashSet<>(defaultPrefs.getStringSet("vic_tracker", Collections.<String>emptySet()));

        // Iterator.remove lets matching entries be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<String> iterator = vicOrSet.iterator();
        while (iterator.hasNext()){
            String param = iterator.next();
            if (param.isEmpty()) continue;

            String[] split = param.split(":");
            if (split.length > 0) {

                int existing_id = Integer.parseInt(split[0]);

                if (existing_id == orderId) {
                    Log.d("PrefUtils", "updateOrderReportTime: removing existing");
                    iterator.remove();
                }
            }
        }


        String timeStr = orderId + ":" + reportTime;
        vicOrSet.add(timeStr);
        Log.d("PrefUtils", "updateOrderReportTime: " + vicOrSet.size());

        defaultPrefs.edit().putStringSet("vic_tracker", vicOrSet).apply();

    }

    /**
     * Entries have the form "orderId:type:percent" and are matched on their first two fields, so
     * each order and type pair keeps only its latest percent. Example: "12:upload:40" is replaced
     * by "12:upload:75" when 75 is passed.
     */
    public static void setProgressNotifierActive(Context context, String orderId, String type, int percent) {

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> notifiers = new HashSet<>(defaultPrefs.getStringSet("progress_notifiers", Collections.<String>emptySet()));


        Iterator<String> iterator = notifiers.iterator();
        while (iterator.hasNext()) {

            String param = iterator.next();

            if (param.isEmpty()) continue;

            String[] split = param.split(":");
            if (split.length > 0) {

                String existing_order_id = split[0] + ":" + split[1];

                String newParam = orderId + ":" + type;

                if (existing_order_id.equals(newParam)) {
                    Log.d("PrefUtils", "setProgressNotifierActive: removing existing job for order " + orderId);
                    iterator.remove();
                }
            }
        }


        String vicOrdStr = orderId + ":" + type + ":" + percent;
        notifiers.add(vicOrdStr);
        defaultPrefs.edit().putStringSet("progress_notifiers", notifiers).apply();
    }

    /**
     * @return the stored percent, otherwise -1
     */
    public static int isProgressNotifierActive(Context context, String orderID, String type) {
        // Stays -1 when the set is empty or when no entry matches the order and type pair.
        int percent = -1;
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // No copy is taken here because the set is only read.
        Set<String> notifiers = defaultPrefs.getStringSet("progress_notifiers", Collections.<String>emptySet());
        if (notifiers.isEmpty()) return percent;

        for (String param : notifiers) {
            if (param.isEmpty()) continue;

            String[] split = param.split(":");
            if (split.length > 0) {
                String existing_order_id = split[0] + ":" + split[1];
                String newParam = orderID + ":" + type;

                if (existing_order_id.equals(newParam)) {
                    // The third field is parsed as the percent, and the first matching entry ends
                    // the search.
                    percent = Integer.parseInt(split[2]);
                    return percent;
                }
            }
        }

        return percent;
    }

    /**
     * Save news IDs for items read.
     */
    public static void setPostRead(Context context, int postId) {
        // Read ids build up as a comma-terminated list. For example, after posts 3 and 8 the
        // stored value is "3,8,".
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        String oldVal = defaults.getString("news_read", "");

        // Ids are not checked for duplicates, so marking the same post twice stores its id twice.
        if (oldVal.isEmpty()) oldVal = postId + ",";
        else oldVal = oldVal.concat(postId + ",");

        defaults.edit().putString("news_read", oldVal).apply();

    }

    public static void setSurveyStatus(Context context, int order_id, SURVEY_STATUS status) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        // Order 42 gets the key "42-status" with a value such as "COMPLETE". This key is separate
        // from the bare key "42" that setSurveyCompleted writes in the same file.
        prefs.edit().putString(String.valueOf(order_id).concat("-status"), status.toString()).apply();
    }

    public static SURVEY_STATUS getSurveyStatus(Context context, int order_id) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        // A missing key yields "", which matches neither name and so ends as NOT_COMPLETE.
        String status = prefs.getString(String.valueOf(order_id).concat("-status"), "");
        if (status.equals(SURVEY_STATUS.COMPLETE.toString())) {
            return SURVEY_STATUS.COMPLETE;
        } else if (status.equals(SURVEY_STATUS.PENDING_SUBMISSION.toString())) {
            return SURVEY_STATUS.PENDING_SUBMISSION;
        } else {
            return SURVEY_STATUS.NOT_COMPLETE;
        }
    }


    public static void setSurveyCompleted(Context context, int order_id, boolean completed) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        // The key is the bare order id, for example "42", and sits next to the "42-status" string
        // of the same order.
        prefs.edit().putBoolean(order_id + "", completed).apply();

    }

    public static boolean isSurveyComplete(Context context, int order_id) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean(order_id + "", false);
    }

    public static int getIncompleteSurveys(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        // getAll() returns every key in "surveys_pref": the "-status" strings and the boolean
        // completion entries alike. A survey counts once, through its boolean entry, while it is
        // not complete and its status is NOT_COMPLETE.
        Map<String, ?> stringMap = prefs.getAll();
        int count = 0;
        Set<String> strings = stringMap.keySet();
        for (String key : strings) {
            Object val = stringMap.get(key);
            // The check is short-circuited, so the String values under "-status" keys are never
            // Boolean.FALSE and skip parseInt; only bare numeric keys holding false reach it.
            // Example: "42"=false with "42-status"="NOT_COMPLETE" counts 1, while "42"=true is
            // skipped.
            if (!Boolean.FALSE.equals(val) || getSurveyStatus(context, Integer.parseInt(key)) != SURVEY_STATUS.NOT_COMPLETE) continue;
            count++;
        }

        return count;
    }

    /**
     * Removes the status strings and the completion flags together, since both live in this file.
     */
    public static void clearSurveyPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("surveys_pref", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }
    /**
     * Appends the labourer to the staged set and creates the set on first use; because it is a
     * set, adding the same labourer twice leaves a single copy.
     */
    public static void addWorkshopLabourerForSync(Context c, String labourer) {

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = preference.edit();

        Set<String> labourers = preference.getStringSet(LABOURER_SET, null);

        if (labourers != null) {

            Set<String> copy = new HashSet<>(labourers);
            copy.add(labourer);
            // Both puts go through the same editor, and the later put of the copy is the value
            // that apply writes.
            editor.putStringSet(LABOURER_SET, null);
            editor.putStringSet(LABOURER_SET, copy);
            editor.apply();

            Log.d("PrefUtils", "addWorkshopLabourerForSync: " + copy.toString());

        } else {

            Set<String> set = new HashSet<>();

            set.add(labourer);

            editor.putStringSet(LABOURER_SET, set);
            editor.apply();

            Log.d("PrefUtils", "addWorkshopLabourerForSync: " + set.toString());
        }

    }

    public static Set<String> getWorkshopLabourersStagedForSync(Context c) {

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(c);

        // Returns null when nothing was ever staged, so callers must check for it. After the last
        // labourer is deleted, an empty set is stored instead.
        return preference.getStringSet(LABOURER_SET, null);

    }

    public static void deleteWorkshopLabourerForSync(Context c, String labourer) {

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(c);

        Set<String> labourers = preference.getStringSet(LABOURER_SET, null);

        // Does nothing when the set is missing or empty, or when it does not contain the labourer.
        if (labourers != null && !labourers.isEmpty() && labourers.contains(labourer)) {

            Set<String> copy = new HashSet<>(labourers);
            copy.remove(labourer);

            Log.d("PrefUtils", "deleteWorkshopLabourerForSync: before: " + copy.toString());
            SharedPreferences.Editor editor = preference.edit();

            editor.putStringSet(LABOURER_SET, null);
            editor.putStringSet(LABOURER_SET, copy);
            editor.apply();

            Log.d("PrefUtils", "deleteWorkshopLabourerForSync: before: " + copy.toString());

        }
    }


    /**
     * Page counters go through putInt, which commits synchronously.
     */
    public static void setOrderPageCount(Context c, int page) {
        putInt(c, "order_page_count", page);
    }

    public static void setEWIPOrderPageCount(Context c, int page) {
        putInt(c, "order_page_count", page);
    }

    public static void setCurrentOrderPage(Context c, int page) {
        putInt(c, "last_local_order_page", page);
    }

    public static void setCurrentEWIPOrderPage(Context c, int page) {
        putInt(c, "last_local_ewip_order_page", page);
    }


    /**
     * All four progress fields go to their own file in one edit, so they are saved together.
     */
    public static void savePaymentsPageProgress(Context context, RemotePaymentsProgress progress) {
        context.getSharedPreferences("remote_payments_page_prefs", Context.MODE_PRIVATE).edit()
                .putInt("payments_page_count", progress.getNumOfPages())
                .putInt("last_local_payment_page", progress.getCurrentPage())
                .putInt("payments_page_size", progress.getPageSize())
                .putString("payments_next_page_link", progress.getNextPageLink())
                .apply();
    }


    public static void clearPaymentsPageProgress(Context context) {
        context.getSharedPreferences("remote_payments_page_prefs", Context.MODE_PRIVATE).edit()
                .clear().apply();
    }

    public static RemotePaymentsProgress getPaymentsPageProgress(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("remote_payments_page_prefs", Context.MODE_PRIVATE);
        // The constructor takes current page, next link, page size and page count in that order.
        // Missing values come back as -1 and null, for example after clearPaymentsPageProgress.
        return new RemotePaymentsProgress(prefs.getInt("last_local_payment_page", -1),
                prefs.getString("payments_next_page_link", null),
                prefs.getInt("payments_page_size", -1),
                prefs.getInt("payments_page_count", -1));
    }

    public static void setDeliveriesPageCount(Context c, int page) {
        putInt(c, "deliveries_page_count", page);
    }

    public static void setCurrentDeliveryPage(Context c, int page) {
        putInt(c, "last_local_delivery_page", page);
    }

    public static int getLastLocalOrderPage(Context c) {
        return getInt(c, "last_local_order_page");
    }

    public static int getLastLocalEWIPOrderPage(Context c) {
        return getInt(c, "last_local_ewip_order_page");
    }

    public static int getLastLocalDeliveryPage(Context c) {
        return getInt(c, "last_local_delivery_page");
    }

    /**
     * Uses commit rather than apply, so the caller blocks until the value is written.
     */
    private static void putInt(Context c, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * -1 means this page value was never stored.
     */
    private static int getInt(Context c, String key) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        return editor.getInt(key, -1);
    }

    public static void setHasSeenCertHelp(Context c) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("has_seen_cert_help", true);
        editor.apply();
    }


    public static boolean hasSeenCertHelp(Context c) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        return editor.getBoolean("has_seen_cert_help", false);
    }


    public static void setHasSeenRatingsHelp(Context c) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("has_seen_ratings_help", true);
        editor.apply();
    }


    public static boolean hasSeenRatingsHelp(Context c) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        return editor.getBoolean("has_seen_ratings_help", false);
    }


    public static void setHasSeenLevelsHelp(Context c) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("has_seen_levels_help", true);
        editor.apply();
    }


    public static boolean hasSeenLevelHelp(Context c) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        return editor.getBoolean("has_seen_levels_help", false);
    }


    public static void setCurrentLocalStarLevel(Context c, int level) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("current_local_level", level);
        editor.apply();
    }


    public static int getCurrentLocalStarLevel(Context c) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        // Defaults to level 0 when none is stored.
        return editor.getInt("current_local_level", 0);
    }


    public static void setCreateAccOngoing(Context context, boolean isSignupOngoing) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_acc_ongoing", isSignupOngoing).apply();
    }


    public static void setShownOnboardingWelcome(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarding_welcome", true).apply();
    }

    public static boolean hasShownOnboardingWelcome(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("onboarding_welcome", false);
    }


    public static boolean isCreateAccOngoing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("current_acc_ongoing", false);
    }


    public static int getOnboardingWorkshopId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("workshop_id", -1);
    }

    public static void setOnboardingWorkshopId(Context context, int id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("workshop_id", id).apply();
    }


    public static void setPrefOnboardingOwnerArtisanId(Context context, int id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("artisan_is_artisan_id_", id).apply();
    }

    public static int getPrefOnboardingOwnerArtisanId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("artisan_is_artisan_id_", -1);
    }

    public static void setPrefOnBoardingDoneAndAwaitingApproval(Context context, boolean isForemanOnboardingDone) {
        // Clears "current_acc_ongoing" in the same edit, so isCreateAccOngoing returns false once
        // onboarding is marked done.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("yes_onboarding_done", isForemanOnboardingDone).remove("current_acc_ongoing").apply();
    }

    public static boolean isOnBoardingDoneAndAwaitingApproval(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("yes_onboarding_done", false);
    }


    public static void setLastForceSurveys(Context context) {
        // Records the current wall-clock time in milliseconds, which shouldForceSurvey compares
        // against.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_force_survey", System.currentTimeMillis()).apply();
    }

    //Keep track of latest prompt so that it can be loaded if needed
    public static void setOrderPrompt(Context context, int orderId, int numOfRetries, int answerState) {
        // Each prompt is serialised to JSON through the shared Gson, keyed by the order id string
        // and stamped with the current time. It is committed synchronously, so a later
        // getOrderPrompt sees it.
        SharedPreferences prefs = context.getSharedPreferences("prompts_prefs", Context.MODE_PRIVATE);
        VicReq request = new VicReq(answerState, orderId, numOfRetries, Calendar.getInstance().getTimeInMillis());
        prefs.edit().putString(String.valueOf(orderId), ApiAccess.getINstance().getGson().toJson(request)).commit();
    }

    public static VicReq getOrderPrompt(Context context, int orderId) {
        SharedPreferences prefs = context.getSharedPreferences("prompts_prefs", Context.MODE_PRIVATE);
        // A missing prompt passes "" to Gson instead of stored JSON.
        String json = prefs.getString(String.valueOf(orderId), "");
        return ApiAccess.getINstance().getGson().fromJson(json, VicReq.class);

    }

    public static void rmOrderPrompt(Context context, int orderId) {
        SharedPreferences prefs = context.getSharedPreferences("prompts_prefs", Context.MODE_PRIVATE);
        // Removes only this order's prompt; other orders' prompts in "prompts_prefs" remain.
        prefs.edit().remove(String.valueOf(orderId)).apply();
    }

    public static boolean shouldForceSurvey(Context context) {
        // -1 marks that no survey has been forced yet.
        long lastForceTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_force_survey", -1);
        if (lastForceTime == -1) {
            return true;
        } else {
            // toHours truncates, so 6 h 59 min counts as 6 and returns false, while 7 h returns
            // true.
            long noOfHours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastForceTime);
            return !(noOfHours <= 6);
        }
    }


    public static void setOneTimeSurveyClearDONE(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ONE_TIME_SURVEY_CLEAR_KEY, false).apply();
    }

    public static boolean shouldWeClearSURVEY5(Context context) {
        // Defaults to true, so the clear stays due until setOneTimeSurveyClearDONE stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ONE_TIME_SURVEY_CLEAR_KEY, true);
    }
}
