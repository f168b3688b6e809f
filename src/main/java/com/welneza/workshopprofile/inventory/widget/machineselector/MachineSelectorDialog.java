/*
 * A Fragment screen where the user searches and multi-selects machines, then confirms with a menu
 * action. It builds the Presenter and MachineAdapter in onViewCreated, wires search and starts the
 * data load in onResume, and cancels both in onPause, so the presenter's subscriptions live only
 * while the fragment is resumed. Loaded data and search text come back through the Contract.View
 * callbacks and go to the adapter. The confirm item shows only while a machine is selected;
 * pressing it leaves the screen and passes the selected ids to the host activity, the target
 * fragment, or both.
 */
package com.welneza.workshopprofile.inventory.widget.machineselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.workshopprofile.R;

import java.util.ArrayList;
import java.util.List;

public class MachineSelectorDialog extends Fragment implements Contract.View {
    private final String TAG = MachineSelectorDialog.class.getSimpleName();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MachineAdapter adapter;
    private SearchView searchView;
    private Presenter presenter;

    public MachineSelectorDialog() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    public static MachineSelectorDialog newInstance(Bundle bundle) {
        return newInstance(null, bundle);
    }

    /**
     * A given bundle becomes the arguments, with the item type added when one is passed; with no
     * bundle but a type, a new bundle holds the type; with both null no arguments are set.
     */
    public static MachineSelectorDialog newInstance(@Nullable InventoryItemType itemType, Bundle bundle) {
        MachineSelectorDialog fragment = new MachineSelectorDialog();

        if (bundle != null) {
            if (itemType != null)
                setInventoryTypeInBundle(itemType, bundle);

            fragment.setArguments(bundle);

        } else if (itemType != null) {

            Bundle args = new Bundle();
            setInventoryTypeInBundle(itemType, args);
            fragment.setArguments(args);
        }

        return fragment;
    }

    private static void setInventoryTypeInBundle(InventoryItemType itemType, Bundle bundle) {

        // MACHINE is written as 1 and RAW_MATERIAL as 2 under the "iv_key" key.
        if (itemType.equals(InventoryItemType.MACHINE))
            bundle.putInt("iv_key", 1);
        else if (itemType.equals(InventoryItemType.RAW_MATERIAL))
            bundle.putInt("iv_key", 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_equipment_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progress);
        searchView = view.findViewById(R.id.searchView);

        presenter = new Presenter(this, WorkshopDataManager.getInstance());
        // The "smmcost" argument decides whether rows show cost; it defaults to false.
        adapter = new MachineAdapter(getArguments().getBoolean("smmcost", false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The selection is restored before data arrives in onResume, so the first draw already
        // shows the saved check marks.
        if (savedInstanceState != null)
            adapter.restoreState(savedInstanceState);

        /*Hide menu item when not in selection mode*/
        adapter.setMachineSelectMode(new MachineAdapter.MachineSelectMode() {
            @Override
            public void onSelectMode(boolean inSelectMode) {
                // The adapter calls this on every selection change; invalidating makes
                // onPrepareOptionsMenu run again and update the confirm item.
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selected ids go into the same state Bundle under the adapter's "machine_ids" key.
        adapter.saveState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.machine_selector_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Confirm is visible only while at least one machine is selected.
        menu.findItem(R.id.menu_machine_add).setVisible(!adapter.getMachineSelection().isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_machine_add) {
            // The screen is left first; the adapter is still held, so the selection is read after
            // this for delivery.
            getActivity().onBackPressed();

            // An activity implementing the callback and a target fragment can both receive the
            // result.
            if (getActivity() instanceof MachineSelectCallback)
                ((MachineSelectCallback) getActivity()).onMachineSelectedResult(adapter.getMachineSelection());

            if (getTargetFragment() != null) {
                if (getTargetFragment() instanceof MachineSelectCallback) {
                    ((MachineSelectCallback) getTargetFragment()).onMachineSelectedResult(adapter.getMachineSelection());
                } else {
                    // A target fragment without the callback gets a RESULT_OK Intent carrying the
                    // ids, under its target request code.
                    Intent data = new Intent();
                    data.putIntegerArrayListExtra("here_dem_machines_boi", (ArrayList<Integer>) adapter.getMachineSelection());
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.select_machine));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search wiring comes first, then the load; each resume subscribes again, and onPause
        // cancels both through unSubMe.
        presenter.setUpSearchView(searchView);
        presenter.getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubMe();
    }

    @Override
    public void onDataLoad(List data) {
        adapter.swapData(data);
        // The progress bar is hidden only here, so after a load error it stays visible, since the
        // presenter only logs errors.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSearchTextChanged(String queryText) {
        // Filtering runs asynchronously, and the adapter changes its rows once results are
        // published.
        adapter.getFilter().filter(queryText);
    }

    /***********************************************************************
     * Interface
     **********************************************************************/
    public interface MachineSelectCallback {
        void onMachineSelectedResult(List<Integer> machines);
    }

    /***********************************************************************
     * Helper Enum
     **********************************************************************/
    public enum InventoryItemType {
        MACHINE, RAW_MATERIAL
    }
}
