/*
 * Butter Knife binding for an equipment row holder. The constructor assigns the name, quantity and
 * delete text views from the row layout, and unbind nulls all three and blocks reuse of this
 * binding.
 */
package com.welneza.android.core.onboarding.workshop.equipment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class WorkshopEquipmentAdapter$WorkshopEquipmentHolder_ViewBinding implements Unbinder {


    private WorkshopEquipmentAdapter.WorkshopEquipmentHolder target;

    public WorkshopEquipmentAdapter$WorkshopEquipmentHolder_ViewBinding(WorkshopEquipmentAdapter.WorkshopEquipmentHolder target,
                                                                        View source) {
        this.target = target;

        // Each lookup throws if its id is missing from onboarding_machine_item or is not a
        // TextView, so the layout must contain all three.
        target.machineName = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_machine_name,
                "field 'machineName'", TextView.class);
        target.equipmentqty = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_machine_qty,
                "field 'equipmentqty'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_equipment_delete,
                "field 'delete'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkshopEquipmentAdapter.WorkshopEquipmentHolder target = this.target;
        // Clearing target first makes a repeated unbind throw instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.machineName = null;
        target.equipmentqty = null;
        target.delete = null;
    }
}
