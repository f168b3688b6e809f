/*
 * Feeds a RecyclerView list that mixes section headers, eligibility check rows and machine rows.
 * For each position it hands view creation, binding and view-type lookup to an
 * AdapterDelegateManager holding three delegates. swapData replaces the list and marks the given
 * machine ids as selected. The machine delegate keeps that selection map, reports changes back
 * here so every row is redrawn, and exposes it through getEquipmentMap.
 */
package com.welneza.workshopprofile.inventory.assetfinance;

import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.workshopprofile.inventory.widget.equipmentadd.EquipmentAddAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

class Adapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements EquipmentAddAdapterDelegate.SelectionListener {
    /**
     * Distinct view type numbers keep the three delegates apart in the manager's lookup.
     */
    private final int MACHINE_VIEW_TYPE = 2;
    private final int CHECK_VIEW_TYPE = 3;
    private final int HEADER_VIEW_TYPE = 4;
    private List items = new ArrayList();
    private EquipmentAddAdapterDelegate equipmentAddAdapterDelegate;
    private CheckItemAdapterDelegate checkItemAdapterDelegate;
    private AdapterDelegateManager delegateManager;
    private ListHeaderItemDelegate listHeaderItemDelegate;

    Adapter() {
        delegateManager = new AdapterDelegateManager();
        equipmentAddAdapterDelegate = new EquipmentAddAdapterDelegate(MACHINE_VIEW_TYPE);
        // Machine rows in this list show their cost.
        equipmentAddAdapterDelegate.setShowMachineCost(true);
        checkItemAdapterDelegate = new CheckItemAdapterDelegate(CHECK_VIEW_TYPE);
        listHeaderItemDelegate = new ListHeaderItemDelegate(HEADER_VIEW_TYPE);
        equipmentAddAdapterDelegate.setSelectionListener(this);
        delegateManager.addDelegate(equipmentAddAdapterDelegate, checkItemAdapterDelegate, listHeaderItemDelegate);
    }

    SimpleArrayMap<Integer, Integer> getEquipmentMap() {
        return equipmentAddAdapterDelegate.getEquipmentMap();
    }

    /**
     * Collects only the check rows, in list order; headers and machines are skipped, and a list
     * without checks gives an empty result.
     */
    List<CheckItemAdapterDelegate.CheckItem> getCheckItems() {
        List<CheckItemAdapterDelegate.CheckItem> checkItems = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof CheckItemAdapterDelegate.CheckItem) {
                checkItems.add((CheckItemAdapterDelegate.CheckItem) o);
            }
        }
        return checkItems;
    }

    public void swapData(List list, List<Integer> selectedMachines) {
        items = list;

        SimpleArrayMap<Integer, Integer> selectedMap = new SimpleArrayMap<>();
        // Every selected id starts with the value 1, and a repeated id stays one entry: for ids
        // [5, 7, 5] the map becomes {5→1, 7→1}.
        for (Integer id : selectedMachines) {
            selectedMap.put(id, 1);
        }

        equipmentAddAdapterDelegate.setMap(selectedMap);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        delegateManager.bindViewHolder(items, holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(items, position);
    }

    @Override
    public void onSelectionChanged(SimpleArrayMap<Integer, Integer> selectedItems) {
        // The whole list is redrawn on any selection change because the delegate reports the map,
        // not which rows changed.
        notifyDataSetChanged();
    }
}
