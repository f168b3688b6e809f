/*
 * Lists the available surveys and opens one on tap. The presenter is subscribed on resume and on
 * each pull-to-refresh, and unsubscribed on pause. It reports back through showProgress,
 * onSurveysLoad and onError. Tapping a survey replaces the container with a SurveyFragment for
 * that survey and puts the change on the back stack, so Back returns to the list.
 */
package com.welneza.android.soko.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;
import com.welneza.android.soko.survey.adapter.SurveyListAdapter;

import java.util.List;

public class SurveyListFragment extends Fragment implements SurveyViewContract.SurveyListView,
        SurveyListAdapter.SurveyClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_surveys)
    RecyclerView recyclerView;
    private SurveyListAdapter surveyListAdapter;
    private SurveyListPresenterImpl surveyPresenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyView)
    EmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.workshop_surveys_title);
        // Navigation closes the whole activity rather than popping a fragment, as Back on the list
        // does (which holds a forced list while a survey is pending).
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Created once per view, so onResume and onRefresh always subscribe the same presenter.
        surveyPresenter = new SurveyListPresenterImpl(UserDataManager.getInstance(), this);

        swipeRefreshLayout.setOnRefreshListener(this);
        surveyListAdapter = new SurveyListAdapter();
        surveyListAdapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(surveyListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is tied to resume, so the list is fetched again each time the screen comes back
        // into view.
        surveyPresenter.subscribe(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        surveyPresenter.unSubscribe();
    }

    /**
     * The empty view is chosen from the adapter's item count, so it is correct only if
     * onSurveysLoad has already swapped in the results.
     */
    @Override
    public void showProgress(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
        if (!show) {
            // data fetched, we have a result
            if (surveyListAdapter.getItemCount() == 0) {
                // no surveys available
                emptyView.setState(R.drawable.ic_info_black_24dp, getString(R.string.surveys_list_empty_string), true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull runs the same subscribe call as onResume; showProgress(false) is what stops the
        // spinner.
        surveyPresenter.subscribe(getContext());
    }

    @Override
    public void onError(String message) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The empty view is only ever hidden here, when at least one survey arrives; an empty list
     * leaves it as it was.
     */
    @Override
    public void onSurveysLoad(List<Survey> surveys) {
        if (!surveys.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
        surveyListAdapter.swapData(surveys);
    }

    /**
     * Each tap builds a new SurveyFragment from the clicked survey through newInstance, which puts
     * it into that fragment's arguments.
     */
    @Override
    public void onSurveyClick(Survey survey) {
        SurveyFragment surveyFragment = SurveyFragment.newInstance(survey);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, surveyFragment, SurveyFragment.class.getSimpleName());
        // With the back stack entry, Back pops the survey and restores this list in place of
        // leaving the screen.
        fragmentTransaction.addToBackStack(SurveyFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }
}
