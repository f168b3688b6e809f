/*
 * Posts a periodic, generic reminder notification with a randomly chosen message and an action
 * that opens the landing screen. The interval in hours comes from the caller or, when that is not
 * positive, from the reminder-frequency preference, which defaults to 24. schedule adds nothing
 * while any "UserReminder" request exists. A new interval therefore takes effect only through
 * reschedule, which first cancels every request for the tag.
 */
package com.welneza.android.soko.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.welneza.android.soko.R;
import com.welneza.android.soko.intro.LandingActivity;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class UserReminder extends Job {

    /**
     * One of these is picked uniformly at random for each notification.
     */
    private static String[] reminderMessage = {
            "Hey, have you checked the app lately for updates?",
            "Hey, there might be updates waiting for you. Check now!",
            "Don't forget to turn on internet to get the latest updates",
            "The early bird that turns on the internet catches any update to their P.O"
    };

    /**
     * Fixed id, so a new reminder replaces one still showing.
     */
    private final int NOTIFICATION_ID = 232;

    public UserReminder() {
    }

    /**
     * The preference is stored as a string: "6" gives 6 hours, and missing or empty gives 24. A
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    static public int readPrefInterval(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String prefHour = preferences.getString(context.getString(R.string.preference_reminder_frequency), "");
        if (!prefHour.isEmpty()) {
            Log.d("UserReminder", "readPrefInterval: " + prefHour);
            return Integer.parseInt(prefHour);
        }
        return 24;
    }

    static public void schedule(Context context, int prefHour) {
        JobManager manager = JobManager.instance();
        if (manager == null) {
            manager = JobManager.create(context);
        }
        // An existing request wins even if prefHour differs from its interval.
        if (manager.getAllJobRequestsForTag("UserReminder").size() >= 1) {
            Log.d("UserReminder", "schedulePeriodic: already scheduled!");
            return;
        }
        Log.d("UserReminder", "schedulePeriodic: wut");

        JobRequest.Builder builder = new JobRequest.Builder("UserReminder");
        // For example, prefHour 0 with the preference set to "8" gives 8 hours, 28,800,000 ms.
        // MIN_FLEX asks for the smallest flex window the library allows.
        builder.setPeriodic(TimeUnit.HOURS.toMillis(prefHour > 0 ? prefHour : readPrefInterval(context)), JobRequest.MIN_FLEX);
        builder.build().schedule();
    }

    static public void reschedule(Context context, int intHour) {
        Log.d("UserReminder", "reschedule: " + intHour);
        JobManager manager = JobManager.create(context);
        // Cancelling first is what lets schedule's existing-request check pass, so the new
        // interval is used.
        manager.cancelAllForTag("UserReminder");
        schedule(context, intHour);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        notifyUser();
        return Result.SUCCESS;
    }

    private void notifyUser() {
        NotificationManager notificationManager = (NotificationManager)
                getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The package name serves as the notification channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), getContext().getPackageName());

        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle("Soko");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        String message = reminderMessage[new Random().nextInt(reminderMessage.length)];
        style.bigText(message);
        builder.setStyle(style);
        builder.setContentText(message);

        Intent intent = new Intent(getContext(), LandingActivity.class);
        intent.setAction("UserReminder");
        // Request code 0 with an identical intent each time, so every reminder reuses one pending
        // intent.
        builder.addAction(R.drawable.action_checked, "Open App", PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        builder.setColor(ContextCompat.getColor(getContext(), R.color.accent));
        builder.setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
