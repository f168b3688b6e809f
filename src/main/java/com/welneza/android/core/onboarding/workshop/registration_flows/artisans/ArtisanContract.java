/*
 * Declares the presenter and view roles for the artisan onboarding step. The presenter loads the
 * owner as an artisan, saves new and deleted workshop labourers, and offers product techniques as
 * an Observable. The view receives the loaded owner, a saved notice, and calls to show or hide a
 * progress dialog.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.content.Context;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.ProductTechnique;
import com.welneza.android.core.models.WorkshopLabourer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ArtisanContract {

    interface ArtisanPresenter {
        void getOwnerArtisan(Context context);

        void saveNewWorkshopArtisans(Context context, List<WorkshopLabourer> deletedArtisans, List<WorkshopLabourer> otherArisans);

        Observable<List<ProductTechnique>> getProductTechniques(Context context);
    }

    interface ArtisanView extends BaseView {
        void onLabourersSaved();

        void onOwnerLoaded(ArrayList<WorkshopLabourer> owner);
        void showProgressDialog(String msg);
        void hideProgressDialog();
    }
}
