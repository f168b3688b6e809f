package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.content.Context;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.WorkshopLabourer;

public interface LabourDialogContract {

    interface LabourersPresenter {
        /**
         * Deletes one stored skill of the labourer; the view's onComplete reports that it
         * finished.
         */
        void subscribeToDeleteSkill(Context context, WorkshopLabourer labourer, Skill skill);

        /**
         * Stops a skill deletion that is still running, so it no longer reports to the view.
         */
        void unSubscribe();
    }

    /**
     * Receives onComplete when a skill deletion ends, so the view can remove the matching chip.
     */
    interface LabourersView extends BaseView{
        void onComplete();
    }
}
