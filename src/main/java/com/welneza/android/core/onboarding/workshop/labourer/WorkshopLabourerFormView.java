/*
 * Interface the labourer form dialog implements; it declares no methods.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

public interface WorkshopLabourerFormView {
}
