/*
 * Shows machine rows in a RecyclerView through a delegate manager whose one MachineAdapterDelegate
 * draws the rows and keeps the selected machine ids. swapData sets both the list on screen and the
 * full list that search filters against, and filtering replaces only the list on screen. Each
 * selection change tells the MachineSelectMode listener whether anything is selected, then redraws
 * every row. Selected ids can be saved into and restored from a Bundle under one key.
 */
package com.welneza.workshopprofile.inventory.widget.machineselector;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MachineAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements Filterable {
    private final String TAG = MachineAdapter.class.getSimpleName();
    private final int MACHINE_VIEW_TYPE = 1;
    private final String MACHINE_SELECTION_STATE = "machine_ids";
    private final AdapterDelegateManager delegateManager;
    private final MachineAdapterDelegate machineAdapterDelegate;
    /**
     * The list currently drawn; filtering replaces this field, so the row count and row types
     * always follow the latest result.
     */
    private List data = new ArrayList();
    /**
     * The full loaded list, kept apart from data so that each new query searches everything rather
     * than the previous result.
     */
    private List unModifiedData;
    private MachineSelectMode machineSelectMode;

    public MachineAdapter(boolean isMachineCostNeeded) {
        delegateManager = new AdapterDelegateManager();
        machineAdapterDelegate = new MachineAdapterDelegate(MACHINE_VIEW_TYPE);
        machineAdapterDelegate.setShowCost(isMachineCostNeeded);
        machineAdapterDelegate.setSelectionListener(new MachineAdapterDelegate.SelectionListener() {
            @Override
            public void onSelectionChanged(List<Integer> selection) {
                /*Return if there are items selected, if nothing is selected, it does not qualify for select mode*/
                if (machineSelectMode != null)
                    machineSelectMode.onSelectMode(!selection.isEmpty());
                // The delegate reads the selection when a row is bound, so a full redraw is what
                // updates the check marks.
                notifyDataSetChanged();
            }
        });
        delegateManager.addDelegate(machineAdapterDelegate);
    }

    public List<Integer> getMachineSelection() {
        return machineAdapterDelegate.getSelection();
    }

    /**
     * Both fields point to the same list object here; filterMachines later assigns a new list to
     * data, leaving unModifiedData as loaded.
     */
    public void swapData(List data) {
        this.data = data;
        unModifiedData = data;
        notifyDataSetChanged();
    }

    /**
     * The cast needs the delegate's selection to be an ArrayList; its initial list is one, as is
     * the list getIntegerArrayList returns in restoreState.
     */
    public void saveState(Bundle bundle) {
        /* Store the selected machine ids in the bundle*/
        bundle.putIntegerArrayList(MACHINE_SELECTION_STATE, (ArrayList<Integer>) machineAdapterDelegate.getSelection());
    }

    public void restoreState(Bundle bundle) {
        // This replaces the delegate's list reference, so later clicks add to and remove from the
        // restored list; the redraw then updates the visible check marks.
        machineAdapterDelegate.setSelection(bundle.getIntegerArrayList(MACHINE_SELECTION_STATE));
        notifyDataSetChanged();
    }

    public void setMachineSelectMode(MachineSelectMode machineSelectMode) {
        this.machineSelectMode = machineSelectMode;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Each row view carries its adapter position as a tag.
        holder.itemView.setTag(position);
        delegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The manager asks its delegates which one claims the item; only Machine items match the
        // single registered delegate.
        return delegateManager.getViewType(data, position);
    }

    @Override
    public Filter getFilter() {
        // A new filter per call means its start index is worked out afresh for every query.
        return new MachineFilter();
    }

    /**
     * Builds the new list on screen from the filter results. Example: unModifiedData [Lathe,
     * Drill] and query "la" give start 0 and results [Lathe]; start is not above zero, so the list
     * begins empty and gets Lathe, leaving one row. An empty query leaves start at -1, so the full
     * list is copied as is.
     */
    public void filterMachines(int machineStartPosition, List results) {
        List machineList;

        if (machineStartPosition <= 0) {
            machineList = new ArrayList();
        } else {
            machineList = new ArrayList(results.subList(0, machineStartPosition));
        }

        // Every result is appended after the prefix, in result order.
        for (int i = 0; i < results.size(); i++) {
            machineList.add(results.get(i));
        }

        data = machineList;
        notifyDataSetChanged();
    }


    /*************************************************************
     * Interface
     ************************************************************/
    public interface MachineSelectMode {
        void onSelectMode(boolean inSelectMode);
    }


    /*************************************************************
     * Private Class
     ************************************************************/
    private class MachineFilter extends Filter {
        /**
         * Index of the first Machine row in the loaded list. It stays -1 until a non-empty query finds one.
         * getFilter makes a new filter for each query, so this is found afresh every time.
         */
        private int start = -1;

        /**
         * Android runs performFiltering on a worker thread and publishResults on the UI thread. A
         * match is a case-insensitive substring of the machine name, and only Machine items are
         * kept. A null or empty query hands back the full loaded list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            List dataList = new ArrayList<>();

            if (charSequence != null && charSequence.length() > 0) {

                List source = unModifiedData;
                for (int i = 0; i < source.size(); i++) {
                    if (source.get(i) instanceof MachinesQuery.Machine) {
                        if (start == -1) start = i;
                        if (((MachinesQuery.Machine) source.get(i)).name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            dataList.add(source.get(i));
                        }
                    }
                }

                filterResults.values = dataList;
                filterResults.count = dataList.size();

            } else {
                filterResults.values = unModifiedData;
                filterResults.count = dataList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Null values are skipped, so the list on screen stays as it was.
            if (filterResults.values != null)
                filterMachines(start, (List) filterResults.values);
        }
    }
}
