/*
 * Shows a waiting screen to a user whose onboarding is done but not yet approved, and checks
 * approval each time the screen starts. onStart subscribes to the view model's check. While the
 * check runs, the checking view is shown. A false result or an error switches to the pending card,
 * and an error also shows a snackbar. A true result moves on to the main screen. onStop drops the
 * subscription so no result reaches the views once the screen is stopped, and the next start
 * checks again.
 */
package com.welneza.android.soko.waiting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;

public class WaitingApprovalScreen extends AppCompatActivity{

    @BindView(R.id.cl_check_approval)
    View clCheckApproval;
    @BindView(R.id.cv_approval_pending)
    View cvApprovalPending;

    private WaitingViewModel mWaitingViewModel;

    private Subscription approvalSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_screen);
        ButterKnife.bind(this);

        mWaitingViewModel = new WaitingViewModel();

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#80000000"));
        }

        TextView tvPending = cvApprovalPending.findViewById(R.id.tv_approval_status);
        // The pending message is a format string resource filled with two contact details.
        tvPending.setText(getResources().getString(R.string.status_pending,"0700000000", "support@store.example"));
    }

    @OnClick(R.id.iv_facebook)
    void facebook(){
        // Opens the link in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.facebook.com/ExampleStore/"));
        startActivity(intent);
    }

    @OnClick(R.id.iv_twitter)
    void onInstagram(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.instagram.com/examplestore/?hl=en"));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        approvalSubscription = mWaitingViewModel.checkApproval(this)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showPending(false);
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the pending card replaces the checking view, and a short
                        // error message is shown.
                        showPending(true);
                        onApprovalError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean approved) {
                        if (!approved){
                            showPending(true);
                        }else{
                            onRequestApproved();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(approvalSubscription != null){
            approvalSubscription.unsubscribe();
        }
    }

    /**
     * Shows exactly one of the two panels: true shows the pending card, false shows the checking
     * view.
     */
    void showPending(boolean show){
        if (show){
            cvApprovalPending.setVisibility(View.VISIBLE);
            clCheckApproval.setVisibility(View.GONE);
        }else{
            cvApprovalPending.setVisibility(View.GONE);
            clCheckApproval.setVisibility(View.VISIBLE);
        }
    }

    void onRequestApproved(){
        // The stored flag is set to false before the main screen starts, so it already reflects
        // the approval.
        PrefUtils.setPrefOnBoardingDoneAndAwaitingApproval(WaitingApprovalScreen.this, false);
        // The stored workshop details date from before the approval: the main screen reads them anew.
        ApiAccess.getINstance().getApolloClient().clearNormalizedCache();
        Intent intent = new Intent(WaitingApprovalScreen.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from the main screen
        // does not return here.
        finish();
    }

    void onApprovalError(){
        Snackbar.make(cvApprovalPending, "Something went wrong", Snackbar.LENGTH_LONG).show();
    }
}
