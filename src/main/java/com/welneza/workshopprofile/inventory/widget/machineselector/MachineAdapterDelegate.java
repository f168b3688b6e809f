/*
 * Draws Machine items as list rows and owns the list of selected machine ids. Binding stores each
 * machine's numeric id as the tag on the row's check image and makes the whole row clickable; a
 * click reads that tag back, toggles the id in the selection and passes the new list to the
 * SelectionListener. A bound row shows its check image only for a selected id and shows cost only
 * while showCost is set. getSelection returns the live list, not a copy, and setSelection replaces
 * it.
 */
package com.welneza.workshopprofile.inventory.widget.machineselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.Utils;
import com.welneza.workshopprofile.R;

import java.util.ArrayList;
import java.util.List;

public class MachineAdapterDelegate extends AdapterDelegate<MachinesQuery.Machine> implements View.OnClickListener {
    private final int viewType;

    private boolean showCost;

    /**
     * Ids of selected machines in the order they were picked; clicks toggle presence, so clicking
     * adds no duplicates.
     */
    private List<Integer> selection = new ArrayList();
    private SelectionListener selectionListener;


    public MachineAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public void setShowCost(boolean showCost) {
        this.showCost = showCost;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public List<Integer> getSelection() {
        return selection;
    }

    public void setSelection(List<Integer> selection) {
        // Later clicks change the list passed in here, since it is kept by reference.
        this.selection = selection;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<MachinesQuery.Machine> createViewHolder(ViewGroup parent) {
        return new MachineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.machine_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(MachinesQuery.Machine data, BaseRecyclerViewHolder<MachinesQuery.Machine> holder) {
        // One delegate instance is the click listener for every row.
        holder.itemView.setOnClickListener(this);
        // The id must be a decimal integer string or parseInt throws NumberFormatException;
        // MachineVH.bind reads this tag back to decide on the check mark.
        if (holder instanceof MachineVH) {
            ((MachineVH) holder).ivCheck.setTag(Integer.parseInt(data.id()));
        }
        super.bindViewHolder(data, holder);
    }

    @Override
    public boolean isForViewType(List list, int position) {
        // Claims a position only when the item there is a Machine.
        return list.get(position) instanceof MachinesQuery.Machine;
    }

    @Override
    public void onClick(View view) {
        //Selection mode handler
        /** The machine id is stored as the tag of the check Image View.*/
        Integer id = (Integer) view.findViewById(R.id.iv_machine_selectCheck).getTag();
        // id is an Integer, so remove takes the remove(Object) overload and deletes that value
        // rather than an index; selection [7, 3] with id 3 becomes [7].
        if (selection.contains(id)) {
            selection.remove(id);
        } else {
            selection.add(id);
        }
        if (selectionListener != null) {
            // The listener gets the live list, not a copy.
            selectionListener.onSelectionChanged(selection);
        }
    }

    class MachineVH extends BaseRecyclerViewHolder<MachinesQuery.Machine> {
        private TextView tvName;
        private ImageView ivCheck;
        private TextView tvCost;

        MachineVH(View itemView) {
            super(itemView);
            ivCheck = ((ImageView) itemView.findViewById(R.id.iv_machine_selectCheck));
            tvName = ((TextView) itemView.findViewById(R.id.tv_machine_name));
            tvCost = itemView.findViewById(R.id.tv_machine_cost);
        }

        @Override
        public void bind(MachinesQuery.Machine data) {
            tvName.setText(data.name());

            if (showCost) {
                tvCost.setVisibility(View.VISIBLE);
                float cost = data.cost().floatValue();
                // A cost of zero or less shows the not-set text; 12.5, for example, is shown
                // through Utils.formatAmount.
                if (cost > 0.0f) {
                    String costStr = Utils.INSTANCE.formatAmount(cost);
                    tvCost.setText(costStr);
                } else {
                    tvCost.setText(R.string.machine_cost_not_set);
                }
            } else {
                tvCost.setVisibility(View.GONE);
            }
            // The tag holds an Integer, and contains compares with equals, so a stored 5 matches a
            // tag of 5.
            ivCheck.setVisibility(selection.contains(ivCheck.getTag()) ? View.VISIBLE : View.GONE);
        }
    }

    /********************************************************************
     * Interface
     *******************************************************************/
    public interface SelectionListener {
        void onSelectionChanged(List<Integer> selection);
    }
}
