/*
 * Dialog for a labourer's details. It has name, phone and wage inputs, job type and gender radio
 * groups, and a profile image with camera and gallery buttons. It also has save and cancel
 * actions, a progress bar and a dismiss area. WorkshopLabourerForm_ViewBinding assigns its view
 * fields, and the dialog registers itself as a click listener.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.welneza.android.core.R;

public class WorkshopLabourerForm extends DialogFragment implements WorkshopLabourerFormView, View.OnClickListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.etOnboarding_labourer_first_name)
    EditText firstName;
    @BindView(R.id.etOnboarding_labourer_last_name)
    EditText lastName;
    @BindView(R.id.etOnboarding_labourer_phoneNo)
    EditText phoneNo;
    @BindView(R.id.etOnboarding_labourer_wage)
    EditText wages;
    @BindView(R.id.rbOnboarding_labourer_jobType)
    RadioGroup jobType;
    @BindView(R.id.rbOnboarding_labourer_gender)
    RadioGroup gender;
    @BindView(R.id.tvOnboarding_edit_employee)
    TextView save;
    @BindView(R.id.tvOnboarding_cancel)
    TextView cancel;

    @BindView(R.id.pbOperationProgress)
    ProgressBar progressBar;
    @BindView(R.id.flDismiss)
    FrameLayout flDismissBtn;

    @BindView(R.id.ib_takePhoto)
    ImageButton takePhoto;
    @BindView(R.id.ib_pickImgFromGallery)
    ImageButton pickFrmGallery;
    @BindView(R.id.ivPpic)
    ImageView ppic;

    /**
     * Android needs this public no-argument constructor to recreate the fragment after a
     * configuration change or after the process is restored.
     */
    public WorkshopLabourerForm() {

    }

    @Override
    public void onClick(View view) {
    }
}
