/*
 * Maps the tag of each job request to a fresh instance of the job class that runs it, so the job
 * library can build jobs from stored requests. Each tag must match the string used when the
 * request was built, such as "ProgressReport" in ProgressReportReminder.
 */
package com.welneza.android.soko.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.welneza.dashboard.job.OrderLateNotifierJob;
import com.welneza.workshopprofile.job.PaymentsDataUpdateJob;
import com.welneza.workshopprofile.job.SummaryDigestNotifyJob;

public class SokoJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "UserReminder":
                return new UserReminder();
            case "DataSyncJob":
                return new UserDataSyncJob();
            case "ProgressReport":
                return new ProgressReportReminder();
            case "SurveyResultsSubmitJob":
                return new SurveyResultsSubmitJob();
            case "PaymentsDataUpdateJob":
                return new PaymentsDataUpdateJob();
            case "SummaryDigestNotifyJob":
                return new SummaryDigestNotifyJob();
            default:
                // Matched by prefix, so every tag that begins with this job's TAG, including ones
                // with a suffix added, maps to it; any other unknown tag returns null.
                if (tag.startsWith(OrderLateNotifierJob.Companion.getTAG())) {
                    return new OrderLateNotifierJob();
                }
                return null;
        }
    }
}
