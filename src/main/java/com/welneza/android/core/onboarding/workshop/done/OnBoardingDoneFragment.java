/*
 * Final onboarding screen: after its view is created it updates an OnboardingForFragment host,
 * then on every start it subscribes to the local user's first name while a spinner shows. When the
 * lookup ends, with a value or an error, the spinner hides and a non-cancelable dialog greets the
 * user. The dialog's Ok button sets RESULT_OK and finishes the activity. The name reaches the
 * dialog through a static field.
 */
package com.welneza.android.core.onboarding.workshop.done;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.R;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;

public final class OnBoardingDoneFragment extends Fragment{


    /**
     * Static so the separately created DoneDialog can read it; it keeps its last value across
     * fragment instances.
     */
    static String firstName;
    private DoneViewModel mDoneViewModel;

    private Subscription mUserNameSubscription;
    @BindView(R.id.pbLoadingUser)
    ProgressBar pbLoadingUser;

    public static OnBoardingDoneFragment newFragment() {
        return new OnBoardingDoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle b) {
        return li.inflate(R.layout.done_screen, vg, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        ButterKnife.bind(this, v);
        // Host updates are skipped when the activity does not implement OnboardingForFragment.
        if (getActivity() instanceof OnboardingForFragment) {
            ((OnboardingForFragment) getActivity()).setActivityTitle("Done");
            ((OnboardingForFragment) getActivity()).scrollToTop();
            ((OnboardingForFragment) getActivity()).setWorkshopOnboardProgress(3);
            ((OnboardingForFragment) getActivity()).removeBounds();
        }
        // onStart uses this view model, and onViewCreated runs before onStart in the fragment
        // lifecycle, so it is set in time.
        mDoneViewModel = new DoneViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh subscription on each start, released in onStop, so the lookup and the dialog
        // check repeat every time the fragment starts.
        mUserNameSubscription = mDoneViewModel
                .getPrimaryUserFirstName(getActivity())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate fires on completion and on error alike, so the dialog
                        // appears even if the lookup fails.
                        hideLoading();
                        showDoneDialog();
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the name becomes empty rather than keeping a value from
                        // an earlier lookup.
                        firstName = "";
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String firstName) {
                        Log.e(OnBoardingDoneFragment.class.getSimpleName(), firstName);
                        // Qualified because the parameter shadows the static field.
                        OnBoardingDoneFragment.firstName = firstName;
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mUserNameSubscription != null) {
            // Unsubscribing ends this run's loading and dialog side effects; the next onStart
            // subscribes again.
            mUserNameSubscription.unsubscribe();
        }
    }

    void showDoneDialog() {
        // The tag check prevents stacking a second dialog when onStart runs again while one is
        // still attached.
        if (getFragmentManager().findFragmentByTag("show_done") != null) {
            return;
        }
        new DoneDialog().show(getFragmentManager(), "show_done");
    }

    public void showLoading() {
        pbLoadingUser.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pbLoadingUser.setVisibility(View.GONE);
    }

    public static class DoneDialog extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Back presses and outside touches cannot dismiss it, which leaves the Ok button as
            // the way out.
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // firstName fills the signed_up format argument when the dialog is built; later
            // changes do not update the message.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(R.string.signed_up, firstName))
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    })
                    .setIcon(R.drawable.ic_done_all_accent_48px)
                    .create();
        }
    }
}
