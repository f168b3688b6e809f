/*
 * Callbacks through which the presenter reports loaded machines, save progress, errors and a
 * successful save to the dialog.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

import com.welneza.android.core.api.MachinesQuery;

import java.util.List;

public interface Contract$View {

    void onEquipmentAddSuccess();

    void showMachines(List<MachinesQuery.Machine> machines);

    void showProgress(boolean progress);

    void showError(String message);
}
