/*
 * Empty interface that MachinesPresenterImp implements; it declares no methods.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

public interface MachineContract$MachinePresenter {
}
