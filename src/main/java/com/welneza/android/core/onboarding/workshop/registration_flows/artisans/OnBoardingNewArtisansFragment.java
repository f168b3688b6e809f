/*
 * Lets the user review, add, edit and remove workshop labourers during onboarding, then either
 * save the changes or skip ahead to machine onboarding. The presenter loads the existing labourers
 * into the adapter and reports progress, errors and a finished save back through the ArtisanView
 * callbacks. In onStart the fragment also loads product techniques and hands them to the labourer
 * dialog through IProductTechniques. While resumed, it takes over the host activity's previous and
 * next buttons as Skip and Save, and restores them on pause. The host must implement
 * WithPreviousAndNext, and the adapter list and workshop id survive recreation through saved
 * state.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.R;
import com.welneza.android.core.R2;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.ProductTechnique;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.onboarding.workshop.WithPreviousAndNext;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.machines.OnBoardingNewMachinesFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OnBoardingNewArtisansFragment#newFragment(Integer)} factory method to
 * create an instance of this fragment.
 */
public final class OnBoardingNewArtisansFragment extends Fragment
        implements EditArtisanCallback, ArtisanContract.ArtisanView, LabourerDialogFragment.IProductTechniques {

    /**
     * Live product technique load; created in onStart and cleared in onStop, so the fetch only
     * runs while the fragment is started.
     */
    private Subscription productTechniqueSubscription;

    /**
     * Stays null until the technique load first delivers, so getProductTechniques can return null
     * if the dialog asks early.
     */
    private List<ProductTechnique> mProductTechniques;

    /**
     * Holds the shown labourers and tracks the deleted and other labourers that Save sends to the
     * presenter.
     */
    NewArtisansAdapter artisansAdapter;

    @BindView(R2.id.bAdd_another_artisan)
    Button bAnotherArtisan;

    @BindView(R2.id.recyclerview_artisans)
    RecyclerView recyclerview_artisans;

    @BindView(R2.id.pbLoadingOwner)
    ProgressBar pbLoadingOwner;

    @BindView(R2.id.llArtisanOnBoarding)
    LinearLayout llArtisanOnBoarding;

    /**
     * Key for the labourer list in saved state; the workshop id uses the separate "workshop_id"
     * key.
     */
    private final String BUNDLE_ARTISANS_KEY = "bundle_artisans";
    /**
     * Host activity, cast in onAttach and set to null in onDetach; onResume and onPause rely on it
     * being set.
     */
    private WithPreviousAndNext activityNextRequestable;
    private ProgressDialog mProgressDialog;
    /**
     * Kept so onPause restores the same button that onResume changed.
     */
    private Button nextButton;

    private OnboardingArtisansPresenterImp mArtisansPresenterImp;

    /**
     * Labels the host buttons had before onResume replaced them with Skip and Save; onPause puts
     * them back.
     */
    private CharSequence originalPrevText;
    private CharSequence originalNextText;
    /**
     * Comes from the arguments, then from saved state if present; -1 when the key is absent.
     */
    private Integer currentWorkshopId;

    public OnBoardingNewArtisansFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OnBoardingNewArtisansFragment.
     */
    public static OnBoardingNewArtisansFragment newFragment(Integer workshop_id) {
        // workshop_id is auto-unboxed by putInt, so a null argument throws a NullPointerException
        // here.
        OnBoardingNewArtisansFragment artisansFragment = new OnBoardingNewArtisansFragment();
        Bundle args = new Bundle(1);
        args.putInt("workshop_id", workshop_id);
        artisansFragment.setArguments(args);
        return artisansFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the activity is asked to go back, but the presenter below is still
        // created, so later lifecycle calls still find it.
        if (getArguments() != null) {
            currentWorkshopId = getArguments().getInt("workshop_id", -1);
        } else {
            getActivity().onBackPressed();
        }
        // Created here, before the view exists, because onViewCreated, onStart and the button
        // handlers all use it.
        mArtisansPresenterImp = new OnboardingArtisansPresenterImp(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_onboarding_new_artisans, container, false);
        // Fills the @BindView fields and wires the add button's click; those fields are null
        // before this call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SokoAnalytics.getInstance().logPageView(OnBoardingNewArtisansFragment.class.getSimpleName(), "");
        // Title, scroll and progress step 1 are set only when the host also implements
        // OnboardingForFragment.
        if (getActivity() instanceof OnboardingForFragment) {
            ((OnboardingForFragment) getActivity()).setActivityTitle("Add Your Labourers");

            ((OnboardingForFragment) getActivity()).scrollToTop();
            ((OnboardingForFragment) getActivity()).setWorkshopOnboardProgress(1);
        }


        // A fresh adapter on every view creation, with this fragment as its edit and delete
        // callback.
        artisansAdapter = new NewArtisansAdapter(this);

        // Restores the labourers saved before recreation, before the owner load below starts.
        if (savedInstanceState != null) {
            ArrayList<WorkshopLabourer> workshopLabourers =
                    savedInstanceState.getParcelableArrayList(BUNDLE_ARTISANS_KEY);

            if (workshopLabourers != null) {
                artisansAdapter.addManyArtsans(workshopLabourers);
            }

            // The saved workshop id replaces the one read from the arguments in onCreate.
            currentWorkshopId = savedInstanceState.getInt("workshop_id", -1);
        }

        // Starts loading the existing labourers; the presenter toggles showProgress and delivers
        // the list through onOwnerLoaded.
        mArtisansPresenterImp.getOwnerArtisan(getActivity());

        recyclerview_artisans.setAdapter(artisansAdapter);
        recyclerview_artisans.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous button becomes Skip, which moves on to machines without saving anything.
        if (activityNextRequestable.getPreviousButton() != null) {
            originalPrevText = activityNextRequestable.getPreviousButton().getText();
            activityNextRequestable.getPreviousButton().setText("Skip");
            activityNextRequestable.getPreviousButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipToMachines();
                }
            });
        }

        nextButton = activityNextRequestable.getNextButton();
        if (nextButton != null) {
            originalNextText = nextButton.getText();
            nextButton.setText("Save");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter is called only when something was added, edited or deleted;
                    // otherwise only a toast is shown.
                    if (artisansAdapter.getOtherLabourers().isEmpty()
                            && artisansAdapter.getDeletedLabourers().isEmpty()) {
                        Toast.makeText(getActivity(), "No new artisans added", Toast.LENGTH_SHORT).show();

                    } else {
                        bSaveArtisansClicked();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restoring the labels and clearing the listeners stops the host buttons from calling into
        // this fragment after it pauses.
        if (activityNextRequestable.getPreviousButton() != null) {
            activityNextRequestable.getPreviousButton().setText(originalPrevText);
            activityNextRequestable.getPreviousButton().setOnClickListener(null);
        }

        if (nextButton != null) {
            nextButton.setText(originalNextText);
            nextButton.setOnClickListener(null);
        }
    }

    @OnClick(R2.id.bAdd_another_artisan)
    void addAnotherArtisan() {
        // The new-labourer dialog is shown with this fragment as its target and request code 13.
        LabourerDialogFragment dialog_fragment = LabourerDialogFragment.newDialog();
        dialog_fragment.setTargetFragment(this, 13);
        dialog_fragment.show(getFragmentManager(), "labour_dialog");
    }

    /**
     * The presenter deletes the removed labourers first, then saves the others, and on success
     * onLabourersSaved moves to machines.
     */
    void bSaveArtisansClicked() {
        mArtisansPresenterImp.saveNewWorkshopArtisans(getActivity(),
                artisansAdapter.getDeletedLabourers(),
                artisansAdapter.getOtherLabourers());
    }

    void skipToMachines() {
        loadNext(currentWorkshopId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement WithPreviousAndNext.
        activityNextRequestable = (WithPreviousAndNext) activity;
    }

    private void loadNext(Integer workshop_id) {
        // The machines fragment is pushed onto the back stack by the host, so back returns here.
        activityNextRequestable.onLoadNextFragmentToBackStack(OnBoardingNewMachinesFragment.newInstance());

    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter's stream retries twice and delivers on the main thread; the list is stored
        // for the dialog.
        productTechniqueSubscription = mArtisansPresenterImp.getProductTechniques(getActivity())

                .subscribe(new Action1<List<ProductTechnique>>() {
                    @Override
                    public void call(List<ProductTechnique> productTechnicaList) {
                        mProductTechniques = productTechnicaList;
                        Log.e(OnBoardingNewArtisansFragment.class.getSimpleName(), productTechnicaList.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check and reset make repeated stop calls harmless, and a new subscription is
        // made on the next onStart.
        if (productTechniqueSubscription != null) {
            productTechniqueSubscription.unsubscribe();
            productTechniqueSubscription = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any running owner load or save so their callbacks no longer touch the destroyed
        // views.
        mArtisansPresenterImp.unSubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityNextRequestable = null;
        // The adapter is created in onViewCreated, so this assumes a view was created before
        // detach.
        artisansAdapter.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves what the adapter currently shows, so a recreated view restores it in
        // onViewCreated.
        outState.putParcelableArrayList(BUNDLE_ARTISANS_KEY, artisansAdapter.getCurrentArtisans());
        outState.putInt("workshop_id", currentWorkshopId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void editWorkshopLabourer(WorkshopLabourer artisan, Integer clicked_position) {

        // The edit dialog is opened with the clicked row's position as its request code.
        LabourerDialogFragment dialog_fragment = LabourerDialogFragment.newDialog(artisan, true);
        dialog_fragment.setTargetFragment(this, clicked_position);
        dialog_fragment.show(getFragmentManager(), "labour_dialog");
    }

    @Override
    public void onDeleteWorkshopLabourer(WorkshopLabourer artisan, int clicked_position) {
        artisansAdapter.removeArtisan(clicked_position);
    }


    void onSaveNewArtisan(WorkshopLabourer artisan) {
        artisansAdapter.addArtisan(artisan);
    }


    void onSaveNewArtisan(WorkshopLabourer artisan, Integer clicked_position) {
        // The labourer is flagged as edited before it replaces the row at clicked_position.
        artisan.setHasBeenEdited(true);
        artisansAdapter.artisanChanged(artisan, clicked_position);
    }

    @Override
    public void showProgress(boolean state) {
        // Shows either the spinner or the content layout, never both at once.
        if (state) {
            pbLoadingOwner.setVisibility(View.VISIBLE);
            llArtisanOnBoarding.setVisibility(View.GONE);
        } else {
            pbLoadingOwner.setVisibility(View.GONE);
            llArtisanOnBoarding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // One dialog is created on first use and reused; it cannot be cancelled by the user, so
        // only hideProgressDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);

        }
        mProgressDialog.setMessage(message);
        // Calling again while it is showing only updates the message.
        if (!mProgressDialog.isShowing()) {
            Log.e(OnBoardingNewArtisansFragment.class.getSimpleName(), "Progress show..");
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onError(String message) {
        // The recycler view serves as the snackbar's anchor view.
        Snackbar.make(recyclerview_artisans, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onOwnerLoaded(ArrayList<WorkshopLabourer> ownerArtisans) {
        // The loaded list replaces the adapter's model list.
        artisansAdapter.swapModelList(ownerArtisans);
    }

    @Override
    public void onLabourersSaved() {
        // A successful save moves on the same way Skip does.
        loadNext(currentWorkshopId);
    }

    @Override
    public List<ProductTechnique> getProductTechniques() {
        // Returns null until the technique load in onStart has delivered.
        return mProductTechniques;
    }

}
