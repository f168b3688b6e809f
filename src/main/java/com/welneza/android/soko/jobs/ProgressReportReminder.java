/*
 * Schedules and runs a one-off reminder that asks the user to report progress on an order.
 * Scheduling cancels any job id already recorded in preferences for the same order code and type.
 * It then schedules an exact job that carries the code and type as extras, and records the new id.
 * When the job runs, it loads the order from the local database and returns early for an order in
 * the finished production state. Otherwise it posts a notification: tapping it opens the check-in
 * screen and dismissing it starts a rescheduling service. One derived number serves as the
 * notification id and as both pending-intent request codes.
 */
package com.welneza.android.soko.jobs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.OrderStatus;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.checkin.ProgressCheckinActivity;

import java.util.concurrent.TimeUnit;

public class ProgressReportReminder extends Job {
    /**
     * Delay from scheduling to the reminder: 12 hours, or 6 hours when triggerQuickly halves it.
     */
    public static final long REMINDER_OFFSET = TimeUnit.HOURS.toMillis(12);

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        return notifyUser(params);
    }

    public static void scheduleProgessReportReminder(Context context, String orderCode, String orderType, boolean triggerQuickly) {
        // -1 means no reminder is recorded for this order code and type; any other value is the
        // job id stored by an earlier call.
        int existingJob = PrefUtils.isProgressNotifierActive(context, orderCode, orderType);
        if (existingJob != -1) {
            Log.d("ProgressReport", "scheduleProgessReportReminder: job exists. Cancelling " + existingJob);
            // Cancelling the request stops a reminder that is still pending. getJob returns an
            // instance only for a job the manager already created, so a reminder that has started
            // is cancelled too.
            JobManager.instance().cancel(existingJob);
            Job j = JobManager.instance().getJob(existingJob);
            if(j != null){
                j.cancel();
            }
        }

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("order_id", orderCode);
        extras.putString("order_type", orderType);
        JobRequest.Builder builder = new JobRequest.Builder("ProgressReport");
        builder.setExact(triggerQuickly ? REMINDER_OFFSET / 2 : REMINDER_OFFSET);
        builder.setExtras(extras);
        // schedule() returns the new job id, and storing it lets the next call find and cancel
        // this request, so only one reminder per order code and type stays recorded.
        PrefUtils.setProgressNotifierActive(context, orderCode, orderType, builder.build().schedule());
    }

    // Request code for the notification and its pending intents: order id followed by the length of the order type
    private static int getRequestCode(long orderId, String orderType) {
        // For order id 42 and type "PO" this yields "42" + "2", which is 422. The joined digits
        // must fit in an int, or parseInt throws NumberFormatException.
        return Integer.parseInt(String.format("%d%d", orderId, orderType.length()));
    }

    private Result notifyUser(Job.Params params) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "soko:order_update_chan");

        PersistableBundleCompat extras = params.getExtras();
        // Missing extras come back as "", which makes the next check fail the run.
        String orderId = extras.getString("order_id", "");
        String orderType = extras.getString("order_type", "");

        if(orderId.equals("") || orderType.equals("")) {
            return Result.FAILURE;
        }
        ListOrderItem order = SokoDb.Companion.getInstance(getContext()).getOrder(orderId, orderType);
        // The order may have been removed locally since scheduling; with nothing to describe, the
        // run fails.
        if(order == null){
            return Result.FAILURE;
        }

        // if PO already completed, no reminder is needed.
        if(OrderStatus.STATES[5].equals(order.getProductionStatus())) {
            return Result.SUCCESS;
        }

        Intent notifactionIntent =
                ProgressCheckinActivity.Companion.newIntent(
                        getContext(),
                        order.getOrderCode(),
                        order.getOrderType(),
                        (int) order.getId());
        notifactionIntent.putExtra(
                ProgressCheckinActivity.Companion.getLAUNCH_ORIGIN_EXTRA(),
                ProgressCheckinActivity.Companion.getNOTIFICATION_LAUNCH_ORIGIN());
        // Keeps the check-in screen opened from the notification out of the recent-apps list.
        notifactionIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(),
                getRequestCode(order.getId(), order.getOrderType()),
                notifactionIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle(getContext().getString(R.string.app_name));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(String.format("It's been a while since you updated your progress on order %s. Touch to report now!",
                order.getName()));
        builder.setStyle(style);
        builder.setContentText("Action is needed on " + order.getName());

        // Fires only when the user dismisses the notification and hands the same order id and type
        // to the rescheduling service.
        Intent deleteIntent = new Intent(getContext(), ProgressReportReschedulerService.class);
        Bundle b = new Bundle();
        b.putString("order_id", orderId);
        b.putString("order_type", order.getOrderType());
        deleteIntent.putExtras(b);
        // Shares the content intent's request code, but as a service intent to a different
        // component it stays a separate pending intent.
        PendingIntent pDeleteIntent = PendingIntent.getService(getContext(),
                getRequestCode(order.getId(), order.getOrderType()),
                deleteIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(pDeleteIntent);

        // A later reminder for the same order replaces this notification because it uses the same
        // id.
        notificationManager.notify(getRequestCode(order.getId(), order.getOrderType()), builder.build());
        return Result.SUCCESS;
    }
}
