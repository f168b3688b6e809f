/*
 * Adapter for the workshop equipment list that adds one add-machine row below all equipment rows.
 * Equipment rows show the machine name and a pluralized quantity. Row taps, delete taps and
 * add-row taps all go to the ClickCallbacks owner. Delete and add taps pass through the adapter's
 * own onClick, which reads the row position from the view tag and only shows a Snackbar when
 * offline. Until swapData supplies a list, the adapter reports no rows.
 */
package com.welneza.android.core.onboarding.workshop.equipment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;

public class WorkshopEquipmentAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<WorkshopEquipment>> implements View.OnClickListener {

    ArrayList<WorkshopEquipment> equipment;

    final ClickCallbacks clickCallbacks;
    private final int ADD_MACHINE_ITEM = 1;
    private final int MACHINE_ITEM = 0;
    private LayoutInflater layoutInflater;
    private final String TAG = WorkshopEquipmentAdapter.class.getSimpleName();

    public WorkshopEquipmentAdapter(ClickCallbacks clickCallbacks) {
        this.clickCallbacks = clickCallbacks;
    }

    public void swapData(ArrayList<WorkshopEquipment> data) {
        equipment = data;
        notifyDataSetChanged();
    }

    public void add(WorkshopEquipment data) {
        this.equipment.add(data);
        // Appended at list index size-1, just above the add row, which moves down to position
        // size.
        notifyItemInserted(equipment.size() - 1);
    }

    public void equipmentChanged(WorkshopEquipment data, int position) {
        // Remove then insert replaces the item in place without shifting the others; position must
        // be a valid list index.
        this.equipment.remove(position);
        this.equipment.add(position, data);
        notifyItemChanged(position);
    }

    public ArrayList<WorkshopEquipment> getEquipment() {
        return equipment;
    }

    @Override
    public BaseRecyclerViewHolder<WorkshopEquipment> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == ADD_MACHINE_ITEM) {
            return new AddMachineHolder(layoutInflater.inflate(R.layout.onboarding_add_machine_item, parent, false));
        } else if (viewType == MACHINE_ITEM) {
            return new WorkshopEquipmentHolder(layoutInflater.inflate(R.layout.onboarding_machine_item, parent, false));
        }

        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseRecyclerViewHolder<WorkshopEquipment> holder, int position) {
        if (holder == null)
            return;
        // onClick casts every tag to int before checking ids, so the add row needs a position tag
        // too.
        if (getItemViewType(position) == ADD_MACHINE_ITEM) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        } else {
            WorkshopEquipmentHolder holder1 = (WorkshopEquipmentHolder) holder;
            holder1.delete.setTag(position);
            holder1.delete.setOnClickListener(this);
            holder.bind(equipment.get(position));
        }

    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: " + v.getTag());
        // Offline, neither add nor delete runs; the Snackbar is shown from the tapped view.
        if (Utils.INSTANCE.isInternetAvailable(v.getContext())) {
            int position = (int) v.getTag();
            int id = v.getId();

            // The action is chosen by the clicked view's id: frame_addMachine for the add row, the
            // delete label's id for removal.
            if (id == R.id.frame_addMachine) {
                clickCallbacks.onClickMachineAdd();
            } else if (id == R.id.tvOnboarding_equipment_delete) {
                clickCallbacks.onClickEquipmentDelete(equipment.get(position), position);
            }
        } else {
            Snackbar.make(v, "You're not connected to the internet. Connect and try again.", Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public int getItemCount() {
        // Plus one for the add row; e.g. three items give four rows, with the add row at position
        // 3.
        return equipment == null ? 0 : equipment.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ADD_MACHINE_ITEM : MACHINE_ITEM;
    }


    /**
     * Positions passed are adapter positions, equal to list indexes because equipment rows come
     * before the add row.
     */
    public interface ClickCallbacks {
        void onClickEquipmentDelete(WorkshopEquipment equipment, int position);
        void onClickMachineAdd();
        void onMachineClicked(WorkshopEquipment equipment, int position);
    }

    class WorkshopEquipmentHolder extends BaseRecyclerViewHolder<WorkshopEquipment> {
        @BindView(R.id.tvOnboarding_machine_name)
        TextView machineName;
        @BindView(R.id.tvOnboarding_machine_qty)
        TextView equipmentqty;
        @BindView(R.id.tvOnboarding_equipment_delete)
        TextView delete;

        WorkshopEquipmentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(WorkshopEquipment equip) {

            super.bind(equip);
            // Machines named Others, or with id 14, show getCreatedMachineName() instead of
            // getName().
            if (equip.getMachine().getName().equals("Others") || equip.getMachine().getId() == 14) {
                machineName.setText(equip.getMachine().getCreatedMachineName());
            } else
                machineName.setText(equip.getMachine().getName());

            // getQuantityString picks the plural form of pieces for the count and also passes it
            // as the format argument; a null quantity leaves the text unchanged.
            if (equip.getQuantity() != null) {
                equipmentqty.setText(itemView.getContext()
                        .getResources().getQuantityString(R.plurals.pieces, equip.getQuantity().intValue(), equip.getQuantity()));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so unlike the delete tag it reflects
                    // moves since binding.
                    getOuterAdapter().clickCallbacks.onMachineClicked(equip, getAdapterPosition());
                }
            });

        }

        private WorkshopEquipmentAdapter getOuterAdapter() {
            return WorkshopEquipmentAdapter.this;
        }
    }

    /**
     * Raw-typed holder for the add row; onBindViewHolder never calls its bind, which only defers
     * to the base class.
     */
    public static class AddMachineHolder extends BaseRecyclerViewHolder {


        AddMachineHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {
            super.bind(item);
        }
    }

}
