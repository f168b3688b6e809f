/*
 * Marker type for the equipment-add presenter; it declares no methods.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

public interface Contract$Presenter {
}
