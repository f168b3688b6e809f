package com.welneza.android.core.api.datamanager.contract;

import android.content.Context;

import com.welneza.android.core.models.AppVersion;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopLabourer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A source of the user, the workshop, its labourers and surveys: the server, the local store, and
 * the manager over both.
 */
public interface UserDataSource {
    Observable<AppVersion> getLatestAppVersion(Context context);

    Observable<Workshop> getWorkshop(Context context);

    Observable<User> getUser(Context context);

    Observable<ArrayList<WorkshopLabourer>> getWorkshopLabourers(Context context);

    Observable<List<Survey>> getWorkshopSurveys(Context context);

    Observable<WorkshopLabourer> saveWorkshopLabourer(Context context, WorkshopLabourer workshopLabourer, String workshopId);
}
