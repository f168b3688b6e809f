/*
 * Feeds a RecyclerView with machine rows by handing view-type lookup, holder creation and binding
 * to a delegate manager that holds a single EquipmentAddAdapterDelegate. swapData replaces the row
 * list and gives the delegate a fresh id-to-quantity map built from the pre-selected ids. The
 * delegate edits that map when quantities are tapped and calls back onSelectionChanged, which
 * redraws every row. getMap hands the same map to the caller.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

class Adapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements EquipmentAddAdapterDelegate.SelectionListener {
    private final String TAG = Adapter.class.getSimpleName();
    /**
     * Kept as a raw List so the delegate manager can inspect each element's type to pick a
     * delegate for that position.
     */
    private List data;
    private final AdapterDelegateManager delegateManager;
    /**
     * View type registered with the only delegate, so every Machine row is created and bound by
     * it.
     */
    private final int EQUIP_ADD_VIEW_TYPE = 1;
    private final EquipmentAddAdapterDelegate equipmentAddAdapterDelegate;

    Adapter() {
        super();
        data = new ArrayList();
        delegateManager = new AdapterDelegateManager();
        equipmentAddAdapterDelegate = new EquipmentAddAdapterDelegate(EQUIP_ADD_VIEW_TYPE);
        // The listener is wired here, so every quantity tap on any row reports back to this
        // adapter.
        equipmentAddAdapterDelegate.setSelectionListener(this);
        delegateManager.addDelegate(equipmentAddAdapterDelegate);
    }

    /**
     * Any quantities the user set earlier are lost, because a new map is built from
     * preExistingData. For example, ids [4, 9] produce the map {4=1, 9=1}.
     */
    public void swapData(List data, List<Integer> preExistingData) {
        this.data = data;

        // every pre-selected machine starts with a quantity of 1
        SimpleArrayMap<Integer, Integer> map = new SimpleArrayMap<>();
        for (Integer i : preExistingData) {
            map.put(i, 1);
        }
        // The delegate's map is replaced rather than merged, and bound rows read their quantities
        // from it.
        equipmentAddAdapterDelegate.setMap(map);

        notifyDataSetChanged();
    }

    /**
     * Returns the map object the delegate edits, so it holds the quantities as they are at the
     * moment of the call.
     */
    public SimpleArrayMap<Integer, Integer> getMap() {
        return equipmentAddAdapterDelegate.getEquipmentMap();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        delegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }

    @Override
    public void onSelectionChanged(SimpleArrayMap<Integer, Integer> map) {
        Log.d(TAG, "onSelectionChanged: " + map);
        // Redraws all rows, so the tapped row re-reads its quantity from the map in bind.
        notifyDataSetChanged();
    }
}
