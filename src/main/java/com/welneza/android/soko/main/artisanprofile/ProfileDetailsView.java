/*
 * Groups the text views and location row of an artisan profile's details section so
 * ProfileDetailsView_ViewBinding can assign them by id; it holds no logic of its own.
 */
package com.welneza.android.soko.main.artisanprofile;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welneza.android.soko.R;

public class ProfileDetailsView {
    @BindView(R.id.description) TextView description;
    @BindView(R.id.tv_phone_number) TextView tvPhone;
    @BindView(R.id.tv_secondary_phonenumber) TextView tvSecondaryPhone;
    @BindView(R.id.tv_edit_info) TextView tvEditInfo;
    @BindView(R.id.tv_view_performance) TextView tvViewPerformance;
    @BindView(R.id.tv_detail_total_point) TextView tvDetailTotalPoints;
    @BindView(R.id.tv_detail_no_certs) TextView tvDetailNoCertificate;
    @BindView(R.id.tv_detail_level) TextView tvDetailLevel;
    /*location*/
    @BindView(R.id.tv_workshop_location) TextView tvWorkshopLocation;
    /**
     * Bound as a TextView despite its btn prefix, so the view with this id must be a TextView or a
     * subclass of it.
     */
    @BindView(R.id.btn_add_location) TextView btnAddWorkshopLocation;
    @BindView(R.id.ll_location) LinearLayout llLocation;
}
