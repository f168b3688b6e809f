package com.welneza.android.soko.survey;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.SurveyQuestionAnswer;

import java.util.List;

/**
 * Views of the survey screens: the list of surveys, and the pager that answers one survey.
 */
public interface SurveyViewContract {

    interface SurveyListView extends BaseView {
        void onSurveysLoad(List<Survey> surveys);
    }

    /**
     * Receives the answers cached for the survey, keyed by question id.
     */
    interface SurveyFragView {
        void onCacheLoad(SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answers);
    }
}
