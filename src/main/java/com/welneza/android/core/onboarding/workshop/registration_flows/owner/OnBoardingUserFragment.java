/*
 * Collects a workshop owner's personal details, validates them field by field and passes a filled
 * User to the host activity through UserCreated. Gender is picked in a radio-group dialog whose
 * result arrives in onActivityResult. The profile picture dialog opens only once camera and
 * storage permissions are held, and onPicPathReturn shows the chosen image. The picture Uri
 * survives recreation through the saved-state bundle. The host must implement UserCreated and be
 * an OnboardingForFragment.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;
import com.welneza.android.core.R2;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.User;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnBoardingRadioGroupDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicReceivable;
import com.welneza.android.core.utils.EditTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the picture dialog's PicReceivable and as the owner contract's view for OwnerPresenter.
 */
public final class OnBoardingUserFragment extends Fragment implements PicReceivable, OwnerContract$OnBoardingView {

    /**
     * Form fields bound in onCreateView; bCreateWorkshopClicked checks them in this same
     * top-to-bottom order.
     */
    @BindView(R2.id.etOnboarding_first_name)
    TextInputEditText tieFirstName;
    @BindView(R2.id.etOnboarding_last_name)
    TextInputEditText tieLastName;
    @BindView(R2.id.etOnboarding_gender)
    TextInputEditText tieGender;
    @BindView(R2.id.etOnboarding_phone_number)
    TextInputEditText tiePhoneNumber;
    @BindView(R2.id.etOnboarding_national_id)
    TextInputEditText tieNationalId;
    @BindView(R2.id.etOnboarding_email)
    TextInputEditText tieEmailAddress;
    @BindView(R2.id.tieOnboarding_input_password)
    TextInputEditText tiePassword;
    @BindView(R2.id.tieOnboarding_confirm_input_password)
    TextInputEditText tieConfirm_password;
    @BindView(R2.id.bCreateWorkshop)
    Button bCreateWorkshop;
    @BindView(R2.id.ivPpic)
    ImageView ivProfile;
    @BindView(R2.id.clOwner)
    ConstraintLayout mConstraintLayout;
    /**
     * Set in onAttach and cleared in onDetach; a submit after detach builds the User but sends it
     * nowhere.
     */
    private UserCreated mUserCreated;
    /**
     * Chosen picture or null; saved and restored under bundle_uri_key.
     */
    private Uri profileImageUri;
    /**
     * Permissions missing at the latest picture tap; rebuilt on every tap.
     */
    private List<String> permissions;
    /**
     * Created in onCreate and released in onDetach.
     */
    private OwnerPresenter mOwnerPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOwnerPresenter = new OwnerPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_first_personal, container, false);
        // Views are bound before a restored Uri is redrawn, since onPicPathReturn touches
        // ivProfile.
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            profileImageUri = savedInstanceState.getParcelable("bundle_uri_key");
            // Only a non-null restored Uri is redrawn; otherwise the layout's default image stays.
            if (profileImageUri != null) onPicPathReturn(profileImageUri);
        }
        SokoAnalytics.getInstance().logPageView(OnBoardingUserFragment.class.getSimpleName(), "");
        return view;
    }

    @OnClick(R2.id.etOnboarding_gender)
    void onGenderClick() {
        // Request code 0 is the value onActivityResult checks to read the chosen gender.
        DialogFragment fragment = OnBoardingRadioGroupDialogFragment.newDialog(0);
        fragment.setTargetFragment(OnBoardingUserFragment.this, 0);
        fragment.show(getFragmentManager(), "gender_dialog");
    }

    @OnClick(R2.id.ivPpic)
    void onProfilePicClick() {
        permissions = new ArrayList<>(2);
        boolean storagePerm = false;
        boolean cameraPerm = false;
        // Each missing permission is added; e.g. storage granted and camera not gives a request
        // for CAMERA alone.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            storagePerm = true;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
            cameraPerm = true;
        }
        // With both granted the dialog opens at once; otherwise the missing ones are requested
        // with code 220, answered in onRequestPermissionsResult.
        if (!storagePerm && !cameraPerm) {
            showPhotoDialog();
        } else if (!permissions.isEmpty())
            requestPermissions(permissions.toArray(new String[permissions.size()]), 220);
    }

    private void forwardToAppDetailsSettings() {
        // Needs getView() to be non-null; the Grant action opens this app's details page in system
        // settings as a new task.
        Snackbar snackbar = Snackbar.make(getView(), "You need to grant access to Camera and Storage", Snackbar.LENGTH_LONG);
        snackbar.setAction("Grant", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.accent));
        snackbar.show();
    }

    @OnClick(R2.id.bCreateWorkshop)
    void bCreateWorkshopClicked() {
        // Checks run in form order and stop at the first failure, which gets an error and focus;
        // the gender check sets an error but leaves focus where it is.
        com.welneza.android.core.models.User user = new com.welneza.android.core.models.User();

        if (EditTextUtils.checkIfTextFirstOrFamilyName(tieFirstName.getText())) {
            user.setFirst_name(tieFirstName.getText().toString());
        } else {
            tieFirstName.setError("First name not correct");
            tieFirstName.requestFocus();
            return;
        }
        if (EditTextUtils.checkIfTextFirstOrFamilyName(tieLastName.getText())) {
            user.setLast_name(tieLastName.getText().toString());
        } else {
            tieLastName.setError("Last name not correct");
            tieLastName.requestFocus();
            return;
        }
        if (EditTextUtils.checkIfTextEmpty(tieGender.getText())) {
            tieGender.setError("Field empty");
            return;
        } else {
            user.setGender(tieGender.getText().toString());
        }

        if (EditTextUtils.checkIfPhone(tiePhoneNumber.getText())) {
            user.setContact_phone(tiePhoneNumber.getText().toString());
        } else {
            tiePhoneNumber.setError("Phone number not correct");
            tiePhoneNumber.requestFocus();
            return;
        }

        if (EditTextUtils.checkIfNationalId(tieNationalId.getText())) {
            user.setNationalId(tieNationalId.getText().toString());
        } else {
            tieNationalId.setError("National Id not correct length");
            tieNationalId.requestFocus();
            return;
        }


        if (EditTextUtils.checkIfEmail(tieEmailAddress.getText())) {
            user.setEmail(tieEmailAddress.getText().toString());
        } else {
            tieEmailAddress.setError("Check email address");
            tieEmailAddress.requestFocus();
            return;
        }
        // Strength is checked before matching, so a weak password reports 'Password is Weak' even
        // when the two entries differ.
        if (!EditTextUtils.checkIfPasswordLong(tiePassword.getText())) {
            tiePassword.setError("Password is Weak");
            tiePassword.requestFocus();
            return;
        }
        if (EditTextUtils.checkIfPassWordsMatch(tiePassword.getText(), tieConfirm_password.getText())) {
            user.setPassword(tiePassword.getText().toString());
        } else {
            tieConfirm_password.setError("Passwords should match");
            tieConfirm_password.requestFocus();
            return;
        }

        // The picture is optional; a null Uri is passed on as is.
        user.setProfilePicUri(profileImageUri);
        // The username is the lower-cased last name, e.g. last name 'ABC' gives 'abc'.
        user.setUsername(user.getLast_name().toLowerCase());

        // Without an attached host the User is dropped silently.
        if (mUserCreated != null)
            mUserCreated.onGetnewUser(user);

    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException unless the activity implements UserCreated; the cast runs
        // before super.onAttach.
        mUserCreated = (UserCreated) activity;
        super.onAttach(activity);
    }

    void showPhotoDialog() {
        Log.d(OnBoardingUserFragment.class.getSimpleName(), "photo_called");
        // Makes this fragment the dialog's target with request code 1; onActivityResult here only
        // acts on code 0.
        DialogFragment fragment = PicDialogFragment.newDialog(1);
        fragment.setTargetFragment(this, 1);
        fragment.show(getFragmentManager(), "pic_dialog");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the picture permission request (220) is handled.
        if (requestCode == 220) {
            // An interrupted request gives no results, so nothing was granted.
            if (grantResults.length == 0) return;
            // Stops at the first denial; e.g. [STORAGE, CAMERA] with results [GRANTED, DENIED]
            // stops at x=1 and never opens the dialog. When the system no longer offers a
            // rationale, the user is pointed to app settings instead.
            for (int x = 0; x < permissions.length; x++) {
                if (grantResults[x] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[x])) {
                        Log.d(OnBoardingUserFragment.class.getSimpleName(), "Storage perm denied");
                        forwardToAppDetailsSettings();
                    }
                    return;
                }
            }

            // All granted: the picture dialog opens after 500 ms on a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPhotoDialog();
                }
            }, 500);

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast below is unguarded, so the host must be an OnboardingForFragment.
        super.onViewCreated(view, savedInstanceState);
        ((OnboardingForFragment) getActivity()).setActivityTitle("Complete this Form");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the gender dialog (code 0) is used; the value fills the field and
        // clears any earlier validation error.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                String gender = data.getStringExtra("gender_extra");
                tieGender.setText(gender);
                tieGender.setError(null);
            }
        }
    }

    @Override
    public void onDetach() {
        // Drops the host callback and releases the presenter; mOwnerPresenter is null afterwards.
        mUserCreated = null;
        mOwnerPresenter.unSubscribe();
        mOwnerPresenter = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPicPathReturn(Uri filePath) {
        profileImageUri = filePath;
        // Null restores the add-photo placeholder with 32 dp of padding, e.g. 64 px at density
        // 2.0; otherwise the padding is removed and Glide loads the Uri.
        if (profileImageUri == null) {
            int padded = (int) (32 * getResources().getDisplayMetrics().density);
            ivProfile.setPadding(padded, padded, padded, padded);
            ivProfile.setImageResource(R.drawable.ic_add_a_photo_2);
            ivProfile.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ivProfile.setPadding(0, 0, 0, 0);
            Glide.with(getActivity()).load(profileImageUri).into(ivProfile);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // May store null, which onCreateView then skips.
        outState.putParcelable("bundle_uri_key", profileImageUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by the host activity to receive the validated User.
     */
    public interface UserCreated {
        void onGetnewUser(com.welneza.android.core.models.User user);
    }

}
