/*
 * Renders one machine row with its name, its quantity and an optional cost, and edits a shared
 * id-to-quantity map when the plus or minus icon is tapped. Rows read their quantity from the map
 * under the machine id parsed to an int, so the map needs an entry for each machine shown. After
 * each tap the whole map is passed to the SelectionListener, and the adapter then redraws.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.R;
import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.Utils;

import java.util.List;

public class EquipmentAddAdapterDelegate extends AdapterDelegate<MachinesQuery.Machine> {
    /**
     * Keys are machine ids parsed to int, and values are quantities. setMap replaces the whole
     * map.
     */
    private SimpleArrayMap<Integer, Integer> map;
    private final int viewType;
    private SelectionListener selectionListener;
    /**
     * Defaults to false, and only the setter changes it. While it is false, the cost view is
     * hidden in every row.
     */
    private boolean showMachineCost;

    public EquipmentAddAdapterDelegate(int viewType) {
        super();
        map = new SimpleArrayMap<>();
        this.viewType = viewType;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Stores the reference as given, so later taps change the caller's map object.
     */
    public void setMap(SimpleArrayMap<Integer, Integer> map) {
        this.map = map;
    }

    public SimpleArrayMap<Integer, Integer> getEquipmentMap() {
        return map;
    }

    public void setShowMachineCost(boolean showMachineCost) {
        this.showMachineCost = showMachineCost;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<MachinesQuery.Machine> createViewHolder(@NonNull ViewGroup parent) {
        return new MachineAddVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_add_machine_add_item, parent, false));
    }

    /**
     * The choice rests on the element's type alone, and position must be a valid index into list.
     */
    @Override
    public boolean isForViewType(@NonNull List list, int position) {
        return list.get(position) instanceof MachinesQuery.Machine;
    }

    /**
     * RecyclerView reuses holders, so this one keeps whichever machine it was last bound to, and
     * taps act on that machine.
     */
    class MachineAddVH extends BaseRecyclerViewHolder<MachinesQuery.Machine> implements View.OnClickListener {

        TextView tvName;

        TextView tvQty;

        ImageView ivAdd;

        ImageView ivSub;

        TextView tvCost;

        private MachinesQuery.Machine machine;

        MachineAddVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_EquipAdd_machine_name);
            tvQty = itemView.findViewById(R.id.tv_EquipAdd_machine_qty);
            ivAdd = itemView.findViewById(R.id.iv_EquipAdd_machine_qty_add);
            ivSub = itemView.findViewById(R.id.iv_EquipAdd_machine_qty_sub);
            tvCost = itemView.findViewById(R.id.tv_EquipAdd_machine_cost);

            // The holder itself handles clicks on both icons, and onClick tells them apart by view
            // id.
            ivAdd.setOnClickListener(this);
            ivSub.setOnClickListener(this);
        }

        @Override
        public void bind(MachinesQuery.Machine element) {
            super.bind(element);
            // Stored so that onClick knows which map key to change.
            this.machine = element;

            tvName.setText(machine.name());

            // Looks up the quantity by numeric id. For example, machine id "12" reads key 12.
            tvQty.setText(String.valueOf(map.get(Integer.parseInt(machine.id()))));

            if (showMachineCost) {
                tvCost.setVisibility(View.VISIBLE);

                // A cost above zero is shown through formatAmount, for example 250.0. Zero or a
                // negative value shows the "not set" string instead.
                float cost = machine.cost().floatValue();
                if (cost > 0) {
                    tvCost.setText(Utils.INSTANCE.formatAmount(cost));
                } else {
                    tvCost.setText(R.string.machine_cost_not_set);
                }
            } else {
                tvCost.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_EquipAdd_machine_qty_add) {
                // Adds one to the stored quantity, so 2 becomes 3.
                map.put(Integer.parseInt(machine.id()), map.get(Integer.parseInt(machine.id())) + 1);
            } else if (id == R.id.iv_EquipAdd_machine_qty_sub) {
                // At a quantity of 1, q becomes 0, the put is skipped and the map keeps 1.
                int q = map.get(Integer.parseInt(machine.id()));
                q = q - 1;
                // quantity never drops below 1
                if (q > 0) {
                    map.put(Integer.parseInt(machine.id()), q);
                }
            }
            // The listener is called even when a minus tap changed nothing. A null listener is
            // simply skipped.
            if (selectionListener != null) selectionListener.onSelectionChanged(map);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(SimpleArrayMap<Integer, Integer> map);
    }
}
