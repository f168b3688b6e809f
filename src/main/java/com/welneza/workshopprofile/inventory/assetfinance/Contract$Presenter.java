/*
 * Declares the two requests the asset-finance screen makes: run eligibility checks for chosen
 * machines, and apply for them.
 */
package com.welneza.workshopprofile.inventory.assetfinance;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import java.util.List;

public interface Contract$Presenter{
    void check(Context context, List<Integer> machineIds);
    void apply(Context context, SimpleArrayMap<Integer, Integer> selectedMachineMap);
}
