/*
 * Runs the machines step of workshop onboarding: a RecyclerView of workshop equipment that the
 * user extends or edits through OnBoardingAddNewMachineFragment dialogs, with changes applied in
 * addMachineToList. While resumed, it takes over the host's previous and next buttons, turning
 * them into Skip (with a confirm dialog) and Save Machines. onPause puts the next button's label
 * back and drops its listener. onStart subscribes to the presenter's machine catalogue and saved
 * equipment, keeping them in currentMachines and the adapter, and onStop clears those
 * subscriptions. Saving is handed to MachinesPresenterImp; showProgress, onError and
 * saveMachinesDone are the view callbacks, and both a confirmed skip and saveMachinesDone end in
 * nextScreen.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.R;
import com.welneza.android.core.R2;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.onboarding.workshop.IMachines;
import com.welneza.android.core.onboarding.workshop.WithPreviousAndNext;
import com.welneza.android.core.onboarding.workshop.done.OnBoardingDoneFragment;
import com.welneza.android.core.onboarding.workshop.equipment.WorkshopEquipmentAdapter;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves three roles: click callbacks for the equipment adapter, the view side of the machine
 * contract for the presenter, and IMachines, which exposes currentMachines.
 */
public class OnBoardingNewMachinesFragment extends Fragment implements WorkshopEquipmentAdapter.ClickCallbacks, MachineContract$MachineView, IMachines {
    @BindView(R2.id.recycler_machines)
    RecyclerView recyclerViewMachines;
    /**
     * Holds the displayed list; its getEquipment() is what gets saved and what goes into instance
     * state, not the workshopEquipments field.
     */
    WorkshopEquipmentAdapter workshopEquipmentAdapter;
    /**
     * Set in onViewCreated to an empty list or the restored one; the onStart equipment stream
     * swaps its own list into the adapter without touching this field.
     */
    private ArrayList<WorkshopEquipment> workshopEquipments;
    /**
     * Host activity, set in onAttach and nulled in onDetach, so it is only usable between those
     * callbacks; onResume, onPause and nextScreen rely on it.
     */
    private WithPreviousAndNext parent;
    /**
     * Next-button label captured in onResume so onPause can restore it.
     */
    private CharSequence originalNextText;
    @BindView(R2.id.pbLoadingMachines)
    ProgressBar pbLoadingMachines;
    /**
     * Last list emitted by getListOfMachines; null until the first emission arrives.
     */
    List<Machine> currentMachines;
    MachinesPresenterImp mPresenterImp;
    /**
     * Created per view in onViewCreated and filled again on each onStart.
     */
    private CompositeSubscription machinesSubscription;
    /**
     * Built lazily by showProgress and reused for every later show or hide.
     */
    private ProgressDialog mProgressDialog;

    public static OnBoardingNewMachinesFragment newInstance() {
        return new OnBoardingNewMachinesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter lives from onCreate to onDestroy, longer than any single view.
        mPresenterImp = new MachinesPresenterImp(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_page_3, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first; the adapter and recycler setup below read the bound views.
        ButterKnife.bind(this, view);
        SokoAnalytics.getInstance().logPageView(OnBoardingNewMachinesFragment.class.getSimpleName(), "");
        // Guarded cast: title, scroll and progress step 2 are only set when the host is an
        // OnboardingForFragment.
        if (getActivity() instanceof OnboardingForFragment) {
            ((OnboardingForFragment) getActivity()).setActivityTitle("Add Your Machines");
            ((OnboardingForFragment) getActivity()).scrollToTop();
            ((OnboardingForFragment) getActivity()).setWorkshopOnboardProgress(2);
        }
        workshopEquipments = new ArrayList<>();

        workshopEquipmentAdapter = new WorkshopEquipmentAdapter(this);
        recyclerViewMachines.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerViewMachines.setAdapter(workshopEquipmentAdapter);
        // Starts with an empty list so the recycler has data even when no state was saved.
        workshopEquipmentAdapter.swapData(workshopEquipments);
        if (savedInstanceState != null) {
            // Reads the list written by onSaveInstanceState under the same key; if the key is
            // absent this gives null and the empty list stays shown.
            workshopEquipments = savedInstanceState.getParcelableArrayList("bundle_machines");
            if (workshopEquipments != null) {
                workshopEquipmentAdapter.swapData(workshopEquipments);
            }
        }
        machinesSubscription = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Previous becomes Skip; 'Yes' goes straight to nextScreen without saving, 'No' only
        // dismisses the dialog.
        if (parent.getPreviousButton() != null) {
            parent.getPreviousButton().setVisibility(View.VISIBLE);
            parent.getPreviousButton().setText("Skip");
            parent.getPreviousButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("Are you sure you do not want any more equipments?")
                            .setCancelable(true).setNeutralButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    nextScreen();
                                }
                            }).create();
                    dialog.show();
                }
            });
        }
        if (parent.getNextButton() != null) {
            // Captured before relabelling; onResume always runs before onPause, so the value is
            // set by the time it is restored.
            originalNextText = parent.getNextButton().getText();
            parent.getNextButton().setText("Save Machines");
            parent.getNextButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the adapter's current items, including rows added or edited in the
                    // dialogs.
                    mPresenterImp.saveEquipments(getActivity(), workshopEquipmentAdapter.getEquipment());
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (parent.getPreviousButton() != null) {
            parent.getPreviousButton().setVisibility(View.VISIBLE);

        }
        // Restoring the label and removing the listener stops a paused fragment from starting a
        // save from the shared button.
        if (parent.getNextButton() != null) {
            parent.getNextButton().setText(originalNextText);
            parent.getNextButton().setOnClickListener(null);

        }
    }

    @Override
    public void addMachineToList(WorkshopEquipment workshopEquipment, boolean isEdit, Integer positionAdded) {
        if (!isEdit)
            workshopEquipmentAdapter.add(workshopEquipment);
        else
            workshopEquipmentAdapter.equipmentChanged(workshopEquipment, positionAdded);
    }

    @Override
    public void onClickMachineAdd() {
        // New-machine dialog with this fragment as target and request code 101.
        OnBoardingAddNewMachineFragment machineFragment = OnBoardingAddNewMachineFragment.newFragment();
        machineFragment.setTargetFragment(OnBoardingNewMachinesFragment.this, 101);
        machineFragment.show(getFragmentManager(), "vfff");
    }

    @Override
    public void onMachineClicked(WorkshopEquipment workshopEquipment, int position) {
        // Edit dialog for an existing item; the row position is passed as the target request code.
        OnBoardingAddNewMachineFragment machineFragment = OnBoardingAddNewMachineFragment.newFragment(workshopEquipment, true);
        machineFragment.setTargetFragment(OnBoardingNewMachinesFragment.this, position);
        machineFragment.show(getFragmentManager(), "sha");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements WithPreviousAndNext.
        parent = (WithPreviousAndNext) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parent = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the adapter's list, so added and edited rows survive recreation and come back in
        // onViewCreated.
        outState.putParcelableArrayList("bundle_machines", workshopEquipmentAdapter.getEquipment());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner shows on subscribe and hides on completion or error; each emission replaces
        // currentMachines.
        machinesSubscription.add(mPresenterImp.getListOfMachines(getActivity()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoadingProgressBar();
            }
        }).subscribe(new Observer<List<Machine>>() {
            @Override
            public void onCompleted() {
                hideLoadingProgressBar();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingProgressBar();
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Machine> machines) {
                currentMachines = machines;
            }
        }));

        // Each emitted list replaces the adapter's data; errors are only printed.
        machinesSubscription.add(mPresenterImp.getEquipments(getActivity()).subscribe(new Action1<ArrayList<WorkshopEquipment>>() {
            @Override
            public void call(ArrayList<WorkshopEquipment> workshopEquipments1) {
                if (workshopEquipmentAdapter != null)
                    workshopEquipmentAdapter.swapData(workshopEquipments1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

    }

    /**
     * Shows the spinner in place of the list; hideLoadingProgressBar reverses it.
     */
    void showLoadingProgressBar() {
        pbLoadingMachines.setVisibility(View.VISIBLE);
        recyclerViewMachines.setVisibility(View.GONE);
    }

    void hideLoadingProgressBar() {
        recyclerViewMachines.setVisibility(View.VISIBLE);
        pbLoadingMachines.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes both streams but keeps the composite usable; in RxJava 1 an
        // unsubscribed composite would cancel anything the next onStart adds straight away.
        if (machinesSubscription != null) machinesSubscription.clear();
    }

    @Override
    public void onClickEquipmentDelete(WorkshopEquipment workshopEquipment, int position) {

    }

    @Override
    public void showProgress(boolean show) {
        // Built on first call as indeterminate and not cancellable, so the user waits until
        // showProgress(false) dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Saving currentMachines....");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        if (show)
            mProgressDialog.show();
        else
            mProgressDialog.dismiss();
    }

    @Override
    public void onError(String message) {
        // Anchored on the recycler, so it needs the view to exist.
        Snackbar.make(recyclerViewMachines, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void saveMachinesDone(List<WorkshopEquipment> workshopEquipmentArrayList) {
        nextScreen();
    }

    void nextScreen() {
        // Marks onboarding as done and awaiting approval before switching to
        // OnBoardingDoneFragment.
        PrefUtils.setPrefOnBoardingDoneAndAwaitingApproval(getActivity(), true);
        parent.onLoadNextFragment(OnBoardingDoneFragment.newFragment());

    }

    @Override
    public void onDestroy() {
        // Stops the presenter's subscriptions and drops it; mPresenterImp is null from here on.
        mPresenterImp.unSubscribe();
        mPresenterImp = null;
        super.onDestroy();

    }

    @Override
    public List<Machine> getCurrentMachines() {
        return currentMachines;
    }
}
