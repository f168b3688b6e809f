/*
 * Shows a dialog form for adding or editing one workshop labourer, and fills the fields from a
 * parcelled labourer in the arguments. The product techniques offered as skill chips come from the
 * target fragment when it implements IProductTechniques. Removing a chip for a skill that has a
 * stored id first asks the LabourDialogContract presenter to delete that skill, and the chip
 * itself goes only in onComplete. On save, the fields are validated in order, the labourer is
 * rebuilt with its skills and pay period, and the result goes back to the target fragment through
 * onSaveNewArtisan or onActivityResult. Taking a photo needs camera and storage permissions before
 * the picture dialog is shown.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.chip.ChipFlexBoxLayout;
import com.welneza.android.core.models.ProductTechnique;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnBoardingRadioGroupDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicReceivable;
import com.welneza.android.core.onboarding.workshop.registration_flows.owner.OnBoardingUserFragment;
import com.welneza.android.core.utils.EditTextUtils;
import com.welneza.android.core.utils.MoneyInputFilter;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

public final class LabourerDialogFragment extends DialogFragment implements PicReceivable, LabourDialogContract.LabourersView {

    private final String TAG = LabourerDialogFragment.class.getSimpleName();
    /**
     * Key whose presence in a restored state bundle makes onViewCreated send the labourer stored
     * under "key" to the target fragment again.
     */
    private final String IS_RUNNING = "is_running";

    @BindView(R.id.tLabourer)
    Toolbar labourerToolbar;
    @BindView(R.id.tvArtisanTitle)
    TextView titleTextView;
    @BindView(R.id.tvDisclaimer)
    TextView tvInstruction;
    @BindView(R.id.ivArtisan_profile_pic)
    ImageView ivArtisanProfilePic;
    @BindView(R.id.tieOnboarding_first_name)
    TextInputEditText tieDialogFirstName;
    @BindView(R.id.tieOnboarding_last_name)
    TextInputEditText tieDialog_last_name;
    @BindView(R.id.tieOnboarding_gender)
    TextInputEditText tieArtisan_gender;
    @BindView(R.id.tieOnboarding_role)
    TextInputEditText tieArtisan_role;
    @BindView(R.id.tieOnboarding_job_type)
    TextInputEditText tieArtisanJobType;
    @BindView(R.id.tieOnboarding_wages)
    TextInputEditText tieArtisanWages;
    @BindView(R.id.tieOnboarding_phone_number)
    TextInputEditText tieArtisan_phone_number;
    @BindView(R.id.tieOnboarding_national_id)
    TextInputEditText tieArtisan_national_id;
    /**
     * Its rows are matched against the R.array.payment_period strings when a labourer is loaded,
     * and its selected item becomes the labourer's payment period on save.
     */
    @BindView(R.id.sArtisanWagesPeriod)
    Spinner spinner;
    @BindView(R.id.acbArtisan_Save)
    AppCompatButton acbArtisanSave;
    /**
     * Shows the chosen skills as chips backed by the product technique adapter; it is hidden when
     * no techniques are available.
     */
    @BindView(R.id.cfblSkills)
    ChipFlexBoxLayout chipSkills;

    /**
     * Read from the "bundle_is_on_edit" argument in onViewCreated; when true, the save passes the
     * target request code to OnBoardingNewArtisansFragment as the position.
     */
    private boolean isOnEdit;       //To determine whether the user is in edit mode or not

    /**
     * Created in onCreate with this fragment as its view, and unsubscribed in onDestroyView.
     */
    private LabourDialogContract.LabourersPresenter mLabourerPresenter;
    /**
     * Holds the labourer being edited or built; it stays null until the arguments supply one or
     * save is pressed, and while it is null, chip removal skips the stored-skill delete.
     */
    private WorkshopLabourer mLabourer;
    /**
     * Holds a pending chip removal while the presenter deletes the stored skill; onComplete runs
     * it once and then clears it.
     */
    private ChipFlexBoxLayout.RemoveChipInteface mRemoveChipInteface;

    /**
     * Supplied by the target fragment in onCreate; when it is null or empty, the skill chips and
     * their instruction are hidden.
     */
    private List<ProductTechnique> availableProductTechniques;
    ArrayAdapter<ProductTechnique> skillsAdapter;
    /**
     * Created lazily on the first showProgress call.
     */
    ProgressDialog progressDialog;

    /**
     * Starts from the labourer's stored picture and is replaced by onPicPathReturn; it is copied
     * onto the labourer on save, even when it is null.
     */
    private Uri profileImageUri;

    /**
     * Packs the labourer and the edit flag into the arguments so they survive recreation of the
     * fragment; onViewCreated reads the same two keys.
     */
    public static LabourerDialogFragment newDialog(WorkshopLabourer workshopLabourer, boolean isOnEdit){
        Bundle args = new Bundle();
        args.putParcelable("bundle_labourer_key", workshopLabourer);
        args.putBoolean("bundle_is_on_edit", isOnEdit);
        LabourerDialogFragment fragment = newDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Has no arguments, so the form starts empty and isOnEdit ends up false.
     */
    public static LabourerDialogFragment newDialog(){
        return new LabourerDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added to the window, so it is set
        // here, while the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, which decides from this list whether to show the skill
        // chips at all.
        if (getTargetFragment() != null && getTargetFragment() instanceof IProductTechniques) {
            availableProductTechniques = ((IProductTechniques) getTargetFragment()).getProductTechniques();
        }

        mLabourerPresenter = new LabourerDialogPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_new_artisan,container,false);
        ButterKnife.bind(this,view);

        if(availableProductTechniques != null && !availableProductTechniques.isEmpty()) {
            skillsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, availableProductTechniques);
            chipSkills.setChipsAdapter(skillsAdapter);
        }else {
            chipSkills.setVisibility(View.GONE);
            view.findViewById(R.id.tvSkillsInstruction).setVisibility(View.GONE);
        }

        view.requestFocus(View.FOCUS_UP);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills each field from the labourer argument; with no arguments or no labourer, the form
        // stays blank.
        if (getArguments() != null) {
            mLabourer = getArguments().getParcelable("bundle_labourer_key");
            if(mLabourer!= null){
                // Drops the placeholder padding so the photo fills the view, and keeps the Uri so
                // that a save without a new photo retains it.
                if(mLabourer.getProfilePathUri() != null){
                    ivArtisanProfilePic.setPadding(0,0,0,0);
                    Glide.with(getActivity()).load(mLabourer.getProfilePathUri()).into(ivArtisanProfilePic);
                    profileImageUri = mLabourer.getProfilePathUri();
                }
                tieDialogFirstName.setText(mLabourer.getFirstName());
                tieDialog_last_name.setText(mLabourer.getLastName());
                tieArtisan_gender.setText(mLabourer.getGender());
                tieArtisan_phone_number.setText(mLabourer.getPhoneNo());
                tieArtisanJobType.setText(mLabourer.getJobType());
                tieArtisanWages.setText(mLabourer.getWages());
                tieArtisan_national_id.setText(mLabourer.getNationalId());
                tieArtisan_role.setText(mLabourer.getRole());
                // Maps stored skills to chips: it first collects the technique id held by each
                // Skill, then keeps the available techniques whose id is among them. For example,
                // stored ids [3, 7] with techniques 3, 5 and 9 available select only technique 3,
                // and 7 gets no chip.
                if(availableProductTechniques != null && !availableProductTechniques.isEmpty()) {
                    List<Integer> skillIds = new ArrayList<>(mLabourer.getSkills().size());
                    for (int i = 0, j = mLabourer.getSkills().size(); i < j; i++) {
                        skillIds.add(mLabourer.getSkills().get(i).getSkill());
                    }

                    List<ProductTechnique> selectedSkills = new ArrayList<>(skillIds.size());
                    for (int i = 0, j = availableProductTechniques.size(); i < j; i++) {
                        if (skillIds.contains(availableProductTechniques.get(i).getId())) {
                            selectedSkills.add(availableProductTechniques.get(i));
                        }
                    }
                    chipSkills.setChipItems(selectedSkills);
                }

                // Selects the spinner row whose text equals the stored pay period; with no match,
                // or a null period, the spinner keeps its default row.
                String[] arrays = getResources().getStringArray(R.array.payment_period);
                String payPeriod = mLabourer.getPaymentPeriod();
                for (int i = 0, j = arrays.length; i < j; i++) {
                    if(arrays[i].equals(payPeriod)){
                        spinner.setSelection(i);
                        break;
                    }
                }

                // For an owner, the phone and national id become read-only, job type, wages and
                // pay period are hidden, and the save button is dimmed and disabled.
                if (mLabourer.is_owner()) {
                    tieArtisan_phone_number.setEnabled(false);
                    tieArtisanJobType.setVisibility(View.GONE);
                    tieArtisanWages.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                    tieArtisan_national_id.setEnabled(false);
                    acbArtisanSave.setAlpha(0.5f);
                    acbArtisanSave.setEnabled(false);
                }
            }
        }

        // Registers the handler that decides whether removing a chip also needs a stored skill
        // deleted.
        if (chipSkills.isEnabled()) {
        chipSkills.setItemDeletedListener(new ChipFlexBoxLayout.ItemDeletedListener() {
            @Override
            public void onItemDeleted(Object item, final ChipFlexBoxLayout.RemoveChipInteface removeChipInterface) {
                // Without a labourer there are no stored skills to delete, so the chip goes at
                // once.
                if (mLabourer == null) {
                    removeChipInterface.doRemoveItem();
                    return;
                }

                Skill tSkill = null;
                ProductTechnique technique = (ProductTechnique) item;
                // Finds the labourer's Skill for the removed technique; only the first match is
                // used.
                for (int i = 0, j = mLabourer.getSkills().size(); i < j; i++) {
                    if (mLabourer.getSkills().get(i).getSkill() == technique.getId()) {
                        tSkill = mLabourer.getSkills().get(i);
                        break;
                    }
                }
                // A technique that is not among the labourer's skills, or a skill with no id, has
                // its chip removed at once without calling the presenter.
                if (tSkill == null || tSkill.getId() == null) {
                    removeChipInterface.doRemoveItem();
                    return;
                }

                /*Delete the stored skill first; the chip is removed in onComplete*/
                mRemoveChipInteface = removeChipInterface;
                // Only onComplete performs the held removal, so a delete that ends in onError
                // leaves the chip in place.
                mLabourerPresenter.subscribeToDeleteSkill(getActivity(), mLabourer, tSkill);
            }
        });
        }

        tieArtisanWages.setFilters(new InputFilter[]{new MoneyInputFilter()});

        if(getArguments() != null)
            isOnEdit = getArguments().getBoolean("bundle_is_on_edit", false);
        else
            isOnEdit =  false;

        // When the restored state carries IS_RUNNING, the labourer written under "key" by
        // onSaveInstanceState is passed to saveLabourer.
        if(savedInstanceState != null && savedInstanceState.containsKey(IS_RUNNING))
            saveLabourer(savedInstanceState.<WorkshopLabourer>getParcelable("key"));

        if(isOnEdit) {
            titleTextView.setText("Edit Artisan");
            tvInstruction.setText("From here you can edit artisan");
        }

        else {
            titleTextView.setText("Add Artisan");
            tvInstruction.setText(getString(R.string.labourers_nfo));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null labourer is written, under the same "key" that onViewCreated reads back.
        if(mLabourer != null)
            outState.putParcelable("key", mLabourer);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A skill delete still running when the dialog closes reports to nothing.
        mLabourerPresenter.unSubscribe();
    }

    @OnClick(R.id.acbArtisan_cancel)
    void cancel(){
        dismiss();
    }

    /**
     * Validates the fields in order and stops at the first failure, marking that field with an
     * error; by then, the fields that passed earlier have already been written to mLabourer.
     */
    @OnClick(R.id.acbArtisan_Save)
    void savePressed(){
        if (mLabourer == null) {
            mLabourer = new WorkshopLabourer();
        }

        // In edit mode, the labourer is taken again from the arguments and replaces any instance
        // built above; a missing argument gives a new, empty labourer.
        if (isOnEdit && getArguments() != null) {
            WorkshopLabourer labourer = getArguments().getParcelable("bundle_labourer_key");
            if (labourer != null) {
                mLabourer = labourer;
            } else {
                mLabourer = new WorkshopLabourer();
            }

        }

            if (EditTextUtils.checkIfTextFirstOrFamilyName(tieDialogFirstName.getText())) {
                mLabourer.setFirstName(tieDialogFirstName.getText().toString());
            }else {
                tieDialogFirstName.setError("First name not correct");
                tieDialogFirstName.requestFocus();
                return;
            }

            if (EditTextUtils.checkIfTextFirstOrFamilyName(tieDialog_last_name.getText())) {
                mLabourer.setLastName(tieDialog_last_name.getText().toString());
            }else {
                tieDialog_last_name.setError("Last name not correct");
                tieDialog_last_name.requestFocus();
                return;
            }

            // Gender and job type get an error but not focus on failure; both are set by the radio
            // group dialogs opened by tapping them.
            if (EditTextUtils.checkIfTextEmpty(tieArtisan_gender.getText())) {
                tieArtisan_gender.setError("Field empty");
                return;
            } else {
                mLabourer.setGender(tieArtisan_gender.getText().toString());
            }

            if (EditTextUtils.checkIfPhone(tieArtisan_phone_number.getText())) {
                mLabourer.setPhoneNo(tieArtisan_phone_number.getText().toString());
            }else {
                tieArtisan_phone_number.setError("Phone number not correct");
                tieArtisan_phone_number.requestFocus();
                return;
            }

            if (EditTextUtils.checkIfNationalId(tieArtisan_national_id.getText())) {
                mLabourer.setNationalId(tieArtisan_national_id.getText().toString());
            }else {
                tieArtisan_national_id.setError("National Id not correct length");
                tieArtisan_national_id.requestFocus();
                return;
            }

            if (EditTextUtils.checkIfTextEmpty(tieArtisan_role.getText())) {
                tieArtisan_role.setError("Field empty");
                tieArtisan_role.requestFocus();
                return;
            } else {
                mLabourer.setRole(tieArtisan_role.getText().toString());
            }

            if (EditTextUtils.checkIfTextEmpty(tieArtisanJobType.getText())) {
                tieArtisanJobType.setError("Field empty");
                return;
            } else {
                // Any job type text other than exactly "Full Time" is stored as "Part Time".
                if (tieArtisanJobType.getText().toString().equals("Full Time")) {
                    mLabourer.setJobType("Full Time");
                } else
                    mLabourer.setJobType("Part Time");
            }

            // Wages are required only for non-owners; an owner's wages field is hidden and the
            // stored value is kept.
            if(!mLabourer.is_owner()) {
                if (EditTextUtils.checkIfTextEmpty(tieArtisanWages.getText())) {
                    tieArtisanWages.setError("Field empty");
                    tieArtisanWages.requestFocus();
                    return;
                } else {
                    mLabourer.setWages(tieArtisanWages.getText().toString());
                }
            }

            // Joins the lowercased names with an underscore; for example, "Ann" and "Lee" give
            // "ann_lee".
            mLabourer.setUsername(mLabourer.getFirstName().toLowerCase() + "_" + mLabourer.getLastName().toLowerCase());

            // Overwrites any stored picture, so a photo cleared to a null Uri is cleared on the
            // labourer too.
            mLabourer.setProfilePathUri(profileImageUri);

            // Rebuilds the skills from the selected chips, leaving artisan, level and rating null;
            // the ids of existing Skill objects are not carried over.
            List<Object> items = chipSkills.getSelectedItems();
            List<Skill> skills = new ArrayList<>(items.size());
            for (int i = 0, j = items.size(); i < j; i++) {
                ProductTechnique technique = (ProductTechnique) items.get(i);
                Skill tSkill = new Skill();
                tSkill.setSkill(technique.getId());
                tSkill.setArtisan(null);
                tSkill.setLevel(null);
                tSkill.setRating(null);
                tSkill.setSkill_name(technique.getName());
                skills.add(tSkill);
            }
            mLabourer.setSkills(skills);

            // Also runs for owners, whose spinner is hidden, so it keeps the row chosen when the
            // form was filled.
            mLabourer.setPaymentPeriod((String) spinner.getSelectedItem());
            // Returns the labourer by one of three routes. OnBoardingNewArtisansFragment gets
            // onSaveNewArtisan, with the request code as the position when editing. Another target
            // in edit mode gets onActivityResult with the labourer under "labourer". Any other
            // case goes through saveLabourer.
            if (getTargetFragment()!= null && getTargetFragment() instanceof OnBoardingNewArtisansFragment) {
                if (isOnEdit) {
                    ((OnBoardingNewArtisansFragment) getTargetFragment()).onSaveNewArtisan(mLabourer, Integer.valueOf(getTargetRequestCode()));
                } else {
                    ((OnBoardingNewArtisansFragment) getTargetFragment()).onSaveNewArtisan(mLabourer);
                }
                dismiss();
            }
            else if(isOnEdit && getTargetFragment() != null) {
                Intent i = new Intent();
                i.putExtra("labourer", mLabourer);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                dismiss();
            }

            else {
                saveLabourer(mLabourer);
                dismiss();
            }
    }

    /**
     * Delivers the labourer to the target fragment as an OK result under the "labourer" extra,
     * using the target request code; a target fragment must be set.
     */
    private void saveLabourer(WorkshopLabourer labourer) {
        Intent i = new Intent();
        i.putExtra("labourer", labourer);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }

    /**
     * Opens the photo dialog at once when both storage and camera are granted. Otherwise it
     * requests only the missing ones under code 530, and onRequestPermissionsResult opens the
     * dialog once they are granted.
     */
    @OnClick(R.id.ivArtisan_profile_pic)
    void takePicture(){
        /*Before showing the takePictureDialog to take photo, we check permissions*/
        int permssionRequestCount = 0;
        List<String> permissions = new ArrayList<>(2);

        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permssionRequestCount++;
        }

        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            permissions.add(Manifest.permission.CAMERA);
            permssionRequestCount++;
        }

        if(permssionRequestCount == 0)
            showPhotoDialog();
        else if(!permissions.isEmpty())
            requestPermissions(permissions.toArray(new String[permissions.size()]), 530);
    }

    /**
     * Used after a denial where the system will no longer ask; the snackbar action opens this
     * app's details page in system settings.
     */
    private void forwardToAppDetailsSettings() {
        Snackbar snackbar = Snackbar.make(getView(), "You need to grant access to Camera and Storage"
                , Snackbar.LENGTH_LONG);
        snackbar.setAction("Grant", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));

                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.accent));
        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 530) {
            // An interrupted request gives no results, so nothing was granted.
            if (grantResults.length == 0) return;
            // Stops at the first denied permission, so the photo dialog opens only when every
            // requested permission was granted.
            for (int i = 0, j = permissions.length; i < j; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // check if user selected dont ask again
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        Log.d(OnBoardingUserFragment.class.getSimpleName(), "Storage perm denied");
                        forwardToAppDetailsSettings();
                    }

                    return;
                }
            }

            // All requested permissions were granted; the photo dialog is posted to run 500 ms
            // later instead of being shown inside this callback.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPhotoDialog();
                }
            }, 500);

        }
    }

    /**
     * Targets this fragment with request code 1; pictures come back to this fragment through its
     * PicReceivable method onPicPathReturn.
     */
    void showPhotoDialog(){
        PicDialogFragment fragment = PicDialogFragment.newDialog(1);
        fragment.setTargetFragment(this, 1);
        fragment.show(getFragmentManager(), "pic_dialog");
    }

    @Override
    public void onPicPathReturn(Uri path) {
        profileImageUri = path;
        if(path == null){
            float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (32*scale);
            ivArtisanProfilePic.setPadding(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels);
            ivArtisanProfilePic.setImageResource(R.drawable.ic_add_a_photo_2);
            ivArtisanProfilePic.setScaleType(ImageView.ScaleType.FIT_XY);
        }else {
            ivArtisanProfilePic.setPadding(0,0,0,0);
            Glide.with(getActivity()).load(profileImageUri).into(ivArtisanProfilePic);
        }
    }

    /**
     * Request code 0 makes onActivityResult put the choice into the gender field.
     */
    @OnClick(R.id.tieOnboarding_gender)
    void onGenderClick(){
        OnBoardingRadioGroupDialogFragment fragment = OnBoardingRadioGroupDialogFragment.newDialog(0);
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(),"gender_dialog");
    }

    /**
     * Request code 22 makes onActivityResult put the choice into the job type field.
     */
    @OnClick(R.id.tieOnboarding_job_type)
    void onJobTypeClick(){
        OnBoardingRadioGroupDialogFragment fragment = OnBoardingRadioGroupDialogFragment.newDialog(3);
        fragment.setTargetFragment(this, 22);
        fragment.show(getFragmentManager(),"job_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers are read from the "gender_extra" extra, and the request code alone decides
        // which field is filled; clearing the error removes any mark left by a failed save.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String gender_str = data.getStringExtra("gender_extra");
            tieArtisan_gender.setText(gender_str);
            tieArtisan_gender.setError(null);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            String gender_str = data.getStringExtra("gender_extra");
            tieArtisanJobType.setText(gender_str);
            tieArtisanJobType.setError(null);
        }
    }

    /**
     * Builds the non-cancelable dialog on the first call, then shows or dismisses it only when its
     * state differs, so repeated calls with the same flag do nothing.
     */
    @Override
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Deleting skill");
            progressDialog.setCancelable(false);
        }
        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!show && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the message as a short toast; any held chip removal stays pending.
     */
    @Override
    public void onError(String msg) {
        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes the chip removal held since the skill delete began; clearing the field makes a
     * repeated onComplete do nothing.
     */
    @Override
    public void onComplete() {
        if (mRemoveChipInteface != null) {
            mRemoveChipInteface.doRemoveItem();
            mRemoveChipInteface = null;
        }
    }

    /**
     * Implemented by the target fragment to supply the techniques offered as skill chips; it is
     * read once, in onCreate.
     */
    public interface IProductTechniques{
        List<ProductTechnique> getProductTechniques();
    }
}
