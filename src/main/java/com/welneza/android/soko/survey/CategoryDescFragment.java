/*
 * Dialog that shows a survey category's description, rendered from HTML. newInstance puts the
 * category into the arguments under "survey_catgeory_extra". onViewCreated binds the views, reads
 * the category back and displays it, and the close icon dismisses the dialog.
 */
package com.welneza.android.soko.survey;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welneza.android.core.models.SurveyCategory;
import com.welneza.android.soko.R;

public class CategoryDescFragment extends DialogFragment {

    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * The argument key used here has to match the one onViewCreated checks and reads, spelling
     * included.
     */
    public static CategoryDescFragment newInstance(SurveyCategory category) {

        CategoryDescFragment fragment = new CategoryDescFragment();
        Bundle args = new Bundle();
        args.putParcelable("survey_catgeory_extra", category);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.iv_close)
    void back() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_category_description_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first because tvDescription is null until ButterKnife assigns it.
        ButterKnife.bind(this, view);

        // The dialog fails fast with an exception when it is created without newInstance, rather
        // than showing an empty description.
        if (!getArguments().containsKey("survey_catgeory_extra")) {
            throw new IllegalArgumentException("survey_catgeory_extra extra was not found!");
        }

        SurveyCategory category = getArguments().getParcelable("survey_catgeory_extra");
        if (category == null) {
            throw new NullPointerException("survey category is null");
        }
        // Html.fromHtml turns markup in the description into styled text, so tags show as
        // formatting instead of literal text.
        tvDescription.setText(Html.fromHtml(category.getDescription()));

    }
}
