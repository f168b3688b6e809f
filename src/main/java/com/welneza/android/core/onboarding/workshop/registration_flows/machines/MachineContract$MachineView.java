/*
 * View contract for the machines step: the BaseView callbacks plus one callback that receives the
 * equipment list after a save.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.WorkshopEquipment;

import java.util.List;

public interface MachineContract$MachineView extends BaseView{

    void saveMachinesDone(List<WorkshopEquipment> equipments);
}
