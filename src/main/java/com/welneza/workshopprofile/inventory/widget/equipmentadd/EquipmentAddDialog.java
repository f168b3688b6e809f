/*
 * A dialog fragment that lists the machines whose ids it was given, lets the user set a quantity
 * for each, and saves them to the workshop. newInstance stores the ids in the arguments.
 * onViewCreated builds the presenter, starts the machine load and attaches the adapter. The
 * presenter answers through showMachines, showProgress, showError and onEquipmentAddSuccess. On
 * success the target fragment receives RESULT_OK and the dialog closes, and onDestroyView stops
 * any work still running.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.R;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;

import java.util.ArrayList;
import java.util.List;

public class EquipmentAddDialog extends DialogFragment implements Contract$View, View.OnClickListener {
    private final String TAG = EquipmentAddDialog.class.getSimpleName();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView btnAdd;

    private Adapter adapter;
    private Presenter presenter;
    /**
     * Read from the arguments. These ids filter the loaded machines and become the adapter's
     * pre-selected keys, each starting at quantity 1.
     */
    private List<Integer> ids;

    public EquipmentAddDialog() {
        super();
    }

    /**
     * The key written here must match the one read in onViewCreated, and the list is cast to
     * ArrayList to fit the Bundle call.
     */
    public static EquipmentAddDialog newInstance(List<Integer> preExistingData) {
        EquipmentAddDialog dialog = new EquipmentAddDialog();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("machine_ids_extra", (ArrayList<Integer>) preExistingData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar from the dialog window before it is shown.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_equpmentadd_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.rv_EquipmentAdd_recycler);
        progressBar = view.findViewById(R.id.pb_EquipmentAdd_progress);
        btnAdd = view.findViewById(R.id.tv_EquipmentAdd_add_btn);

        // A new presenter is built each time the view is created, and the previous one's work is
        // stopped in onDestroyView.
        presenter = new Presenter(this, WorkshopDataManager.getInstance(), UserDataManager.getInstance());

        btnAdd.setOnClickListener(this);

        // Without the ids key the dialog fails at once instead of showing an empty list.
        if (!getArguments().containsKey("machine_ids_extra")) {
            throw new IllegalArgumentException("machine ids not provided");
        }

        // Restores the button state saved in onSaveInstanceState. A save still running at that
        // point never reports to the recreated dialog, so it was saved as enabled.
        if (savedInstanceState != null) {
            btnAdd.setEnabled(savedInstanceState.getBoolean("btn_e", false));
        }

        ids = getArguments().getIntegerArrayList("machine_ids_extra");

        // The load runs in the background, and showMachines fills the adapter when the filtered
        // list arrives.
        presenter.getMachines(ids);

        adapter = new Adapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_EquipmentAdd_add_btn) {
            // Sends the adapter's map, which holds the quantities as currently set.
            presenter.AddEquipmentToWorkshop(getContext(), adapter.getMap());
        }
    }

    @Override
    public void onEquipmentAddSuccess() {
        // Reports back to the target fragment with an empty Intent, so the caller learns only that
        // the save succeeded.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
        dismiss();
    }

    @Override
    public void showMachines(List<MachinesQuery.Machine> machines) {
        // Every call seeds all quantities back to 1 from ids.
        adapter.swapData(machines, ids);
    }

    @Override
    public void showProgress(boolean progress) {
        // The button stays disabled while a save runs, so a second tap cannot start another save.
        // It is re-enabled when the save ends either way.
        if (progress) {
            progressBar.setVisibility(View.VISIBLE);
            btnAdd.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            btnAdd.setEnabled(true);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's subscriptions so that no callback reaches a view that has been
        // destroyed.
        presenter.unSubscribe();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as true if the button is enabled or a save is in progress. During a save, for
        // example, enabled is false and the bar is visible, so true is stored.
        outState.putBoolean("btn_e", btnAdd.isEnabled() || progressBar.getVisibility() == View.VISIBLE);
    }
}
