package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.WorkshopLabourer;

import java.util.ArrayList;

public interface ArtisanContract {

    interface ArtisanPresenter {
    }

    /**
     * Contract for the screen that lists a workshop's artisans; onOwnerLoaded delivers its
     * labourers as a list.
     */
    interface ArtisanView extends BaseView {
        void onLabourersSaved();

        void onOwnerLoaded(ArrayList<WorkshopLabourer> owner);
        void showProgressDialog(String msg);
        void hideProgressDialog();
    }
}
