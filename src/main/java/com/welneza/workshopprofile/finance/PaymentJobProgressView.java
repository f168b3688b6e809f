/*
 * Shows the progress of the background payments download job and lets the user start or resume it.
 * On creation the fragment reads the stored page progress and the most recent payment job id from
 * preferences to pick its first state: waiting for a running job, or a sync button labelled
 * update, resume or sync now. The button schedules a new job only when none is still running.
 * While resumed, a receiver listens for "progress_intent" broadcasts carrying a
 * PaymentsDataUpdateJob.Progress and switches the screen between error, downloading and finished
 * states.
 */
package com.welneza.workshopprofile.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.welneza.android.core.api.datamanager.remote.RemotePaymentsProgress;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.job.PaymentsDataUpdateJob;

public class PaymentJobProgressView extends Fragment implements View.OnClickListener {

    private final String TAG = PaymentJobProgressView.class.getSimpleName();
    private Toolbar toolbar;
    private TextView tvBtnSyncNow;
    private ProgressBar progressBar;
    private TextView tvStatus;
    private TextView tvProgressBigText;

    /**
     * Handles one broadcast per progress update. The error case is checked first, so a progress
     * carrying an error is never shown as downloading or finished even if its other fields say so.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PaymentsDataUpdateJob.Progress progress =
                    intent.getParcelableExtra("progress_intent");

            Log.d(TAG, "onReceive: " + progress);
            // On error the button becomes "Retry" and replaces the spinner only when it was
            // hidden. A click then goes through onClick, which schedules a new job once the failed
            // one is finished.
            if (!progress.isErrNil()) {
                tvStatus.setText(String.format("An error occurred while downloading your payments: %s",
                        progress.getThrowable()));
                tvBtnSyncNow.setText("Retry");
                if (tvBtnSyncNow.getVisibility() == View.GONE) {
                    tvBtnSyncNow.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
            else if (!progress.isFinished) {
                // The "%s%%" pattern appends a literal percent sign to the value, so 42.5 is shown
                // as "42.5%".
                tvProgressBigText.setText(String.format("%s%%", progress.percentFormattedProgress()));
                tvStatus.setText("Downloading your Payment data....");

                // Hiding the button while data arrives keeps the user from scheduling a second job
                // mid-download; the visibility check avoids touching views already in that state.
                if (tvBtnSyncNow.getVisibility() == View.VISIBLE) {
                    tvBtnSyncNow.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                tvProgressBigText.setText("100%");
                tvStatus.setText("Download Complete. Press back to view your payments.");
                // The label is reset to "update payments" while hidden so that, if the screen is
                // shown again, the button offers an update rather than "Retry".
                tvBtnSyncNow.setText(getString(R.string.update_payments));
                tvBtnSyncNow.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_payment_trigger_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        tvBtnSyncNow = view.findViewById(R.id.tv_paymentTrigger_btn_sync_now);
        tvStatus = view.findViewById(R.id.tv_paymentTrigger_status);
        tvProgressBigText = view.findViewById(R.id.tv_paymentTrigger_progressBigText);
        progressBar = view.findViewById(R.id.pb_paymentTrigger_progress);

        tvBtnSyncNow.setOnClickListener(this);
        
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves with a normal back press once payments are synced; otherwise the whole
                // host activity is closed.
                if (PrefUtils.arePaymentsSynced(getContext())) 
                    getActivity().onBackPressed();
                else
                    getActivity().finish();
            }
        });

        // The stored progress sets the big percentage before any broadcast arrives, so reopening
        // the screen mid-sync shows how far it got.
        RemotePaymentsProgress paymentsPageProgress = PrefUtils.getPaymentsPageProgress(requireContext());
        float percentProgress = paymentsPageProgress.percentFormattedProgress();
        tvProgressBigText.setText(String.format("%s%%", percentProgress));

        JobManager jobManager = JobManager.instance();
        // -1 is the default when no payment job id has been stored.
        int jobId = PrefUtils.getMostRecentPaymentJobId(getContext(), -1);
        Job job = jobManager.getJob(jobId);

        // A job that exists and is not finished means a download is queued or running, so the
        // button is hidden and the screen waits for its broadcasts.
        if (job != null && !job.isFinished()) {
            tvBtnSyncNow.setVisibility(View.GONE);
            tvStatus.setText("Trying to get a connection...");
            progressBar.setVisibility(View.VISIBLE);
        } else {

            tvBtnSyncNow.setVisibility(View.VISIBLE);
            // Label choice when no job is running: a sync that reached the last page only needs an
            // update, a partial one (percentage above 0) can be resumed, and zero progress needs a
            // full sync. The resume case leaves the status text as the layout sets it.
            if (paymentsPageProgress.isLastPage()) {
                tvStatus.setText("Payment data needs to be updated");
                tvBtnSyncNow.setText(getString(R.string.update_payments));
            } else if (percentProgress > 0) {
                tvBtnSyncNow.setText(R.string.resume_sync);
            } else {
                tvStatus.setText("Payment data needs to be fully synced");
                tvBtnSyncNow.setText(getString(R.string.sync_now));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_paymentTrigger_btn_sync_now) {
            JobManager jobManager = JobManager.instance();
            int jobId = PrefUtils.getMostRecentPaymentJobId(getContext(), -1);
            Job job = jobManager.getJob(jobId);
            // Re-reading the job here, not trusting the button's visibility, stops a second
            // concurrent job from being scheduled when the click races with a job that has just
            // started.
            if (job == null || job.isFinished()) {
                // The application context is passed so scheduling does not depend on this
                // fragment's lifetime.
                PaymentsDataUpdateJob.scheduleForNow(requireContext().getApplicationContext());
                if (tvBtnSyncNow.getVisibility() == View.VISIBLE) {
                    tvBtnSyncNow.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action string must match the one the job uses for its broadcasts; it is also the
        // extra key read in onReceive.
        IntentFilter filter = new IntentFilter("progress_intent");
        // From Android 14 on, a receiver registered at run time must say whether other apps may
        // reach it; the job's broadcasts come from this app. Below API 33, where the flag is
        // ignored, a signature permission held only by this app keeps other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(broadcastReceiver, filter, "com.welneza.android.soko.permission.OWN_BROADCAST", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so the receiver is
        // registered at most once and never updates the views of a paused fragment.
        getContext().unregisterReceiver(broadcastReceiver);
    }
}
