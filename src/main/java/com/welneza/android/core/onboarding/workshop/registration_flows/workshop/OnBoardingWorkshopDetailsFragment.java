/*
 * Runs the workshop details step of onboarding in one of two modes, chosen by the
 * bundle_is_on_edit argument. In create mode, onCreate asks WorkshopPresenterImp whether this step
 * can be skipped. While the fragment is resumed, it takes over the host's next button to validate
 * the name and description and create a workshop; onWorkshopSaved records the new id, and
 * onWorkshopComplete or a positive onProceedToArtisan passes it to OnBoardingNewArtisansFragment.
 * In edit mode it loads the existing workshop, fills the fields and saves through an options menu
 * item. Photos live in PicAdapter and, together with workshopId, survive recreation through the
 * saved state bundle.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.workshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.onboarding.workshop.WithPreviousAndNext;
import com.welneza.android.core.onboarding.workshop.detail.PicAdapter;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnBoardingAbstractWorkshopFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicDialogFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.PicReceivable;
import com.welneza.android.core.onboarding.workshop.registration_flows.TakePictureCallback;
import com.welneza.android.core.onboarding.workshop.registration_flows.artisans.OnBoardingNewArtisansFragment;
import com.welneza.android.core.utils.EditTextUtils;
import com.welneza.android.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * In create mode the host must implement WithPreviousAndNext, because showNeXtPrev and loadNext
 * use its buttons and its onLoadNextFragment directly.
 */
public final class OnBoardingWorkshopDetailsFragment extends OnBoardingAbstractWorkshopFragment implements TakePictureCallback, PicReceivable, WorkshopContract$WorkshopView {

    /**
     * Filled by ButterKnife.bind in onCreateView; these fields are null before that call.
     */
    @BindView(R.id.tieOnboarding_workshop_name) TextInputEditText tieWorkshopName;
    @BindView(R.id.sOnboarding_country) Spinner sOnboardCountry;
    @BindView(R.id.sOnboarding_city) Spinner sOnboardCity;
    @BindView(R.id.sOnboarding_location) Spinner sOnLocation;
    @BindView(R.id.tieWorkshop_description) TextInputEditText tieWorkshop_description;
    @BindView(R.id.recyclerOnboarding_WorkshopPhoto) RecyclerView recyclerViewPhoto;
    @BindView(R.id.tv_workshop_page_instructions) TextView tvWorkshopInstructions;
    @BindView(R.id.tvWorkshop_country) TextView tvCountry;
    @BindView(R.id.tvWorkshop_city) TextView tvCity;
    @BindView(R.id.tvWorkshop_location) TextView tvLocation;

    /**
     * Created in onCreateView, so showProgress must not be called before the view exists.
     */
    private ProgressDialog progressDialog;
    private PicAdapter picAdapter;
    /**
     * Owner taken from the arguments; populateOwnerFields sets it as the primary owner of the
     * workshop it builds. It may be null.
     */
    private User owner;
    /**
     * Set in onAttach only when the host implements WithPreviousAndNext, and cleared in onDetach.
     */
    private WithPreviousAndNext activityNextRequestable;
    private CompositeSubscription mCompositeSubscription;
    private WorkshopPresenterImp mWorkshopPresenter;
    /**
     * Captured when showNeXtPrev(true) stretches the next button; showNeXtPrev(false) edits this
     * same object back, so a show call must come before a hide call.
     */
    private ConstraintLayout.LayoutParams nextButtonParams;

    /**
     * Bundle key under which onSaveInstanceState stores the photo URIs and onViewCreated reads
     * them back.
     */
    private final String BUNDLE_IMAGES_URI_KEY = "uris_key";
    /**
     * A single dialog instance, reused by showPicDialog for every photo request.
     */
    private final PicDialogFragment mPicDialogFragment = PicDialogFragment.newDialog();

    private boolean isOnEdit = false;

    /**
     * A value of -1 means there is no workshop yet. populateOwnerFields builds a workshop only for
     * other values, and fillWorkshopFields or onWorkshopSaved replace the value.
     */
    private int workshopId;
    /**
     * Next button label saved by showNeXtPrev(true) and restored by showNeXtPrev(false).
     */
    private CharSequence originalText;

    public OnBoardingWorkshopDetailsFragment() {

    }

    /**
     * Creates the fragment with no owner or id. The arguments bundle is still set, so onCreate
     * reads workshopId as -1 instead of consulting preferences.
     */
    public static OnBoardingWorkshopDetailsFragment newInstance(boolean isOnEdit) {
        return newInstance(null, null, isOnEdit);
    }

    /**
     * Example: a workshopId of 7 is stored under bundle_id, while null or -1 is left out, and
     * onCreate then falls back to -1.
     */
    public static OnBoardingWorkshopDetailsFragment newInstance(User user, Integer workshopId, boolean isOnEdit) {
        final Bundle bundle = new Bundle();
        if (user != null) {
            bundle.putParcelable("bundle_args", user);
        }
        // The null test must come first, because comparing a null Integer with -1 would unbox it
        // and throw.
        if (workshopId != null && workshopId != -1) {
            bundle.putInt("bundle_id", workshopId);
        }
        bundle.putBoolean("bundle_is_on_edit", isOnEdit);

        final OnBoardingWorkshopDetailsFragment fragment = new OnBoardingWorkshopDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than with the view, so the presenter lives as long as the fragment
        // and is released in onDestroy.
        mWorkshopPresenter = new WorkshopPresenterImp(this);
        mCompositeSubscription = new CompositeSubscription();

        if (getArguments() != null) {
            owner = getArguments().getParcelable("bundle_args");
            workshopId = getArguments().getInt("bundle_id", -1);
            if (owner != null)
                Log.e(OnBoardingWorkshopDetailsFragment.class.getSimpleName(), owner.toString());

            isOnEdit = getArguments().getBoolean("bundle_is_on_edit", false);
        } else {
            // The id comes from preferences only when the fragment has no arguments at all;
            // isOnEdit then stays false.
            workshopId = PrefUtils.getOnboardingWorkshopId(getActivity());
        }

        if (isOnEdit) setHasOptionsMenu(true);
        Log.e(OnBoardingWorkshopDetailsFragment.class.getSimpleName(), "workshop_id: " + workshopId);


        // In create mode the presenter decides whether to skip ahead; a positive
        // onProceedToArtisan loads the artisan step with the current workshopId.
        if (!isOnEdit) mWorkshopPresenter.shouldProceedToArtisanView(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_onboarding_workshop_details, container, false);

        // Binds the @BindView fields; every use of them must come after this call.
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In create mode the wizard's host has set the step's title in onViewCreated.
        if (isOnEdit) getActivity().setTitle("Edit Workshop Profile");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a host that implements OnboardingForFragment gets its title, scroll position and
        // progress reset, with progress set to 0.
        if (getActivity() instanceof OnboardingForFragment) {
            ((OnboardingForFragment) getActivity()).setActivityTitle("Create Your Workshop");
            ((OnboardingForFragment) getActivity()).scrollToTop();
            ((OnboardingForFragment) getActivity()).setWorkshopOnboardProgress(0);
        }

        // Runs before the saved id is restored, so on recreation the workshop is first built from
        // the argument id and, in create mode, rebuilt below with the saved id.
        populateOwnerFields();

        // A new adapter is made each time the view is created; saved URIs are added back below,
        // and in edit mode fillWorkshopFields swaps in the loaded paths.
        picAdapter = new PicAdapter(this);

        if (savedInstanceState != null) {
            final ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList(BUNDLE_IMAGES_URI_KEY);
            if (uris != null) {
                Log.e(OnBoardingWorkshopDetailsFragment.class.getSimpleName(), "NOt null");
                picAdapter.addImagesData(uris);
            }

            // The saved id takes precedence over the argument id, so a workshop created before
            // recreation is kept.
            workshopId = savedInstanceState.getInt("bundle_id", -1);
            // Edit mode's workshop is not rebuilt from the id alone: a bare one would overwrite it on save.
            if (!isOnEdit) populateOwnerFields();

        } else {
            // A fresh start loads the workshop in edit mode; a recreated view skips that load.
            loadWorkshopIfOnEdit();
        }

        // Only the first country entry is allowed. Picking any other shows a toast and resets the
        // spinner to position 0; that fires this listener again with position 0, which changes
        // nothing.
        sOnboardCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    Toast.makeText(getActivity(), "Other countries not supported yet", Toast.LENGTH_LONG).show();
                    sOnboardCountry.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Grows the description box to R.dimen.description_size while it has focus, and lets it
        // shrink back to its content size when focus leaves.
        tieWorkshop_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.description_size));
                } else
                    v.setMinimumHeight(0);
            }
        });

        recyclerViewPhoto.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPhoto.setAdapter(picAdapter);
    }

    /**
     * Sets currentWorkShop, which bAddArtisanClicked fills with the form values and which the edit
     * save then sends.
     */
    public void useWorkshop(Workshop currentWorkShop) {
        this.currentWorkShop = currentWorkShop;
    }

    /**
     * Checks the name, then the description, and stops at the first empty field, marking it with
     * an error; returns whether the workshop passed. Nothing happens when there is no
     * currentWorkShop. A new workshop is created only outside edit mode.
     */
    boolean bAddArtisanClicked() {
        final int workshopId = this.workshopId;
        // Example: in create mode with workshopId -1, populateOwnerFields built no workshop, so
        // pressing the next button returns here and nothing happens.
        if (currentWorkShop == null) return false;

        if (EditTextUtils.checkIfTextEmpty(tieWorkshopName.getText())) {
            tieWorkshopName.setError("Workshop Name cannot be empty");
            tieWorkshopName.requestFocus();
            return false;
        } else {
            currentWorkShop.setName(tieWorkshopName.getText().toString());
        }


        if (EditTextUtils.checkIfTextEmpty(tieWorkshop_description.getText())) {
            tieWorkshop_description.setError("Workshop description cannot be empty");
            tieWorkshop_description.requestFocus();
            return false;
        } else {
            currentWorkShop.setDescription(tieWorkshop_description.getText().toString());
        }

        // The photo list is read from the adapter, so URIs added after loading are included.
        currentWorkShop.setWorkshopImagePaths(picAdapter.getImages());

        // In edit mode this method only validates and fills; onOptionsItemSelected does the
        // saving.
        if (!isOnEdit) mWorkshopPresenter.createNewWorkshop(getActivity(), currentWorkShop);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads only in edit mode. The subscription is tracked in mCompositeSubscription, and errors
     * are printed and reported to the user.
     */
    private void loadWorkshopIfOnEdit() {
        if (isOnEdit) {
            mCompositeSubscription.add(
                    mWorkshopPresenter
                            .getWorkshop(getActivity())
                            .subscribe(new Observer<Workshop>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    OnBoardingWorkshopDetailsFragment.this.onError("Could not load workshop details");
                                }

                                @Override
                                public void onNext(Workshop workshop) {
                                    // Each emitted workshop refills the fields and replaces
                                    // currentWorkShop.
                                    fillWorkshopFields(workshop);
                                }
                            })
            );
        }
    }

    /**
     * Switches the screen to edit wording, adopts the loaded workshop as currentWorkShop and takes
     * its id. The name is shown but locked, so only the description and photos can change.
     */
    void fillWorkshopFields(Workshop workshop) {

        useWorkshop(workshop);
        tvWorkshopInstructions.setText("Edit your workshop details below.");
        workshopId = workshop.getId();
        tieWorkshopName.setText(workshop.getName());
        tieWorkshopName.setEnabled(false);
        tieWorkshop_description.setText(workshop.getDescription());

        // A null path list leaves the adapter's current photos unchanged.
        if (workshop.getWorkshopImagePaths() != null)
            picAdapter.swapData(workshop.getWorkshopImagePaths());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Claims the host's buttons each time the fragment resumes; onPause hands them back, so
        // the two calls stay paired.
        showNeXtPrev(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only reached in edit mode, because setHasOptionsMenu is called only in that mode.
        inflater.inflate(R.menu.workshop_detail_frag, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Runs validation first so currentWorkShop holds the edited values; a failed check stops
        // the save. The progress dialog
        // shows on subscribe and hides on completion or error. On success the screen closes
        // through a back press.
        if (item.getItemId() == R.id.menu_save_dets) {
            if (!bAddArtisanClicked()) return true;
            // currentWorkShop is non-null here, because bAddArtisanClicked returns true only when
            // it exists.
            mCompositeSubscription.add(mWorkshopPresenter.saveEditWorkshop(getActivity(), currentWorkShop)
                    .doOnSubscribe(new Action1<Subscription>() {
                        @Override
                        public void call(Subscription subscription) {
                            showProgress(true);
                        }
                    })
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            showProgress(false);
                        }
                    })
                    .subscribe(
                            new Action0() {
                                @Override
                                public void call() {
                                    getActivity().onBackPressed();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    OnBoardingWorkshopDetailsFragment.this.onError("Could not save workshop");
                                }
                            }));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Edit mode never touches the host's buttons. Showing hides Previous, renames Next, stretches
     * Next across the parent using width 0 with start and end pinned to the parent, and routes its
     * clicks to bAddArtisanClicked.
     */
    void showNeXtPrev(boolean show) {
        if (isOnEdit) return;

        if (show) {
            // If the host has no buttons yet, nothing changes, and originalText and
            // nextButtonParams keep their earlier values.
            if (activityNextRequestable.getNextButton() == null || activityNextRequestable.getPreviousButton() == null) {
                return;
            }

            activityNextRequestable.getPreviousButton().setVisibility(View.GONE);
            originalText = activityNextRequestable.getNextButton().getText();
            Button nextButton = activityNextRequestable.getNextButton();
            nextButton.setText("Create Workshop");

            nextButtonParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            nextButtonParams.width = 0;
            nextButtonParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            nextButtonParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

            nextButton.setLayoutParams(nextButtonParams);

            activityNextRequestable.getNextButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boolean result is ignored here; in create mode a successful check has
                    // already passed the workshop to createNewWorkshop.
                    bAddArtisanClicked();
                }
            });
        } else {
            if (activityNextRequestable.getPreviousButton() == null || activityNextRequestable.getNextButton() == null)
                return;


            Button nextButton = activityNextRequestable.getNextButton();
            // Only the width and the start constraint are reverted; endToEnd stays pinned to the
            // parent, so the button keeps to the parent's end at its wrapped width.
            nextButtonParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            nextButtonParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            nextButton.setLayoutParams(nextButtonParams);

            activityNextRequestable.getPreviousButton().setVisibility(View.VISIBLE);
            activityNextRequestable.getNextButton().setText(originalText);

            // Removing the listener keeps later clicks from reaching this paused fragment.
            activityNextRequestable.getNextButton().setOnClickListener(null);
        }
    }

    @Override
    public void onProceedToArtisan(Boolean proceed) {
        // A false answer keeps the user on this step.
        if (!proceed) return;

        loadNext(workshopId);
    }

    @Override
    public void onPause() {
        super.onPause();
        showNeXtPrev(false);
    }

    /**
     * Example: with workshopId 12 and an owner from the arguments, currentWorkShop becomes a bare
     * workshop with id 12 and that owner; with -1, nothing is set.
     */
    private void populateOwnerFields() {
        if (workshopId != -1) {
            final Workshop workshop = new Workshop();
            workshop.setId(workshopId);
            workshop.setPrimary_owner(owner);
            useWorkshop(workshop);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WithPreviousAndNext)
            activityNextRequestable = (WithPreviousAndNext) activity;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending load or save callbacks from reaching a fragment that is
        // being destroyed.
        mCompositeSubscription.unsubscribe();
        picAdapter.deleteRef();
        mWorkshopPresenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detaching.
        activityNextRequestable = null;
    }


    @Override
    public void onAddNewPhoto() {

        // Collects only the permissions still missing, by comparing each check result with 0,
        // which is PERMISSION_GRANTED; with both granted, the picker opens at once.
        boolean requestPermission = false;
        final List<String> permissions = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            requestPermission = true;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != 0) {
            permissions.add("android.permission.CAMERA");
            requestPermission = true;
        }

        if (!requestPermission) {
            showPicDialog();
        } else {
            if (!permissions.isEmpty()) {
                // 504 is the request code that onRequestPermissionsResult matches against.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 504);
            }
        }

    }

    /**
     * Sets this fragment as the dialog's target. commitAllowingStateLoss lets the add go through
     * even after onSaveInstanceState, where a plain commit would throw.
     */
    void showPicDialog() {
        mPicDialogFragment.setTargetFragment(this, 0);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(mPicDialogFragment, "pic_dialog");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 504) {

            // An empty result array, as when the request is interrupted, counts as not permitted.
            boolean allPermitted = grantResults.length > 0;
            // Stops at the first denial; for example, camera granted but storage denied leaves
            // allPermitted false and the dialog unopened.
            for (int i = 0, permissionLength = permissions.length; i < permissionLength; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Permanently denied: only the app settings screen can grant it now
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        forwardToAppDetailsSettings();
                    }
                    allPermitted = false;
                    break;
                }

            }

            if (allPermitted) showPicDialog();
        }
    }

    /**
     * Shows a Snackbar whose Grant action opens this app's page in the system settings.
     */
    private void forwardToAppDetailsSettings() {

        final Snackbar snackbar = Snackbar.make(getView(), "You need to grant access to Camera and Storage", Snackbar.LENGTH_LONG);
        snackbar.setAction("Grant", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.accent));
        snackbar.show();
    }

    @Override
    public void onPicPathReturn(Uri uri) {
        // Each returned picture URI is appended to the photo row.
        picAdapter.addImageData(uri);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Photos and the current id are saved so onViewCreated can restore them after recreation.
        outState.putParcelableArrayList(BUNDLE_IMAGES_URI_KEY, picAdapter.getImages());
        outState.putInt("bundle_id", workshopId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void showProgress(boolean show) {
        // The message depends on the mode, and setCancelable(false) keeps the user from dismissing
        // the dialog while the request runs.
        if (show) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            if (isOnEdit)
                progressDialog.setMessage("Saving...");
            else
                progressDialog.setMessage("Creating Workshop...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(String s) {
        // Shown only while the fragment is visible; otherwise the message is dropped.
        if (isVisible())
            Snackbar.make(recyclerViewPhoto, s, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onWorkshopSaved(Integer workshop_id) {
        // The new id replaces -1, so the next step and any saved state carry it.
        this.workshopId = workshop_id;
        SokoAnalytics.getInstance().logCustomAction("Workshop Created", "Workshop Id: " + workshop_id);
    }

    @Override
    public void onWorkshopComplete() {
        loadNext(workshopId);
    }

    /**
     * Builds the artisan step for the given id and asks the host to show it; this requires
     * activityNextRequestable to be set.
     */
    private void loadNext(Integer workshop) {
        activityNextRequestable.onLoadNextFragment(
                OnBoardingNewArtisansFragment.newFragment(workshop));
    }

}
