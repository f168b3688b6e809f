package com.welneza.android.soko.main.activity;

import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.models.AppVersion;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.core.models.User;
import com.welneza.android.core.utils.DrawerActivityCall;

import java.util.List;

/**
 * Callbacks the main screen implements, on top of the drawer calls from DrawerActivityCall.
 */
public interface MainActivityView extends DrawerActivityCall {

    void shouldUpdateApp(AppVersion version);

    void onUserLoad(User user, WorkshopDetailsQuery.Workshop singleArtisan);

    void onLoadNda(PolicyDoc policyDoc);

    void onLogOutProcessDone();

    /**
     * Receives the raw Throwable. Turning it into text is left to the implementer.
     */
    void onLogOutError(Throwable message);

    void forceDoSurvey(List<Integer> surveyIds);

    void showNewSurveys(int count);

    void onWorkshopLevelAdvanced(Level level);
}
