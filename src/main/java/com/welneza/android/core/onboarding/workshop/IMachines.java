/*
 * Contract for an owner of workshop machines: it accepts new or updated equipment, with an adapter
 * position for updates, and returns the current machine list.
 */
package com.welneza.android.core.onboarding.workshop;

import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.WorkshopEquipment;

import java.util.List;

public interface IMachines{
    void addMachineToList(WorkshopEquipment equipment, boolean isUpdateOfEquipment, Integer getAdapterPosition);
    List<Machine> getCurrentMachines();
}
