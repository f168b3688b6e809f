package com.welneza.android.core.api.datamanager.contract;

import android.content.Context;

import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;

import java.util.ArrayList;

import rx.Observable;

/**
 * A source of the workshop's certifications and levels: the server, the local store, and the
 * manager over both.
 */
public interface AchievementsDataSource {
    Observable<ArrayList<Certification>> getCertifications(Context context);

    Observable<Level> getCurrentLevel(Context context);

    Observable<ArrayList<Level>> getLevels(Context context);
}
