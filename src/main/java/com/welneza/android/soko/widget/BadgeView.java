package com.welneza.android.soko.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welneza.android.core.models.Certification;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.certification.CertificateAdapter;

/**
 * Shows one certification, given as a Parcelable under "badge_extra": its badge, title and what
 * it is awarded for.
 */
public class BadgeView extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_badge_view, container, false);
        Certification certification = getArguments().getParcelable("badge_extra");
        // The badge row of the certificate lists draws the badge and title.
        new CertificateAdapter.BadgeViewholder(view).bind(certification);
        ((TextView) view.findViewById(R.id.tv_badge_achievement))
                .setText(certification.getCertificate().getAchievement());
        return view;
    }
}
