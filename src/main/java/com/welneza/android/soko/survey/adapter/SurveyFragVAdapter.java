/*
 * Pages a survey one question per page for a ViewPager. swapData flattens the given categories
 * into one ordered question list and records, for each question id, the category it came from;
 * page positions are indices into that list. instantiateItem inflates a page and binds it with its
 * question, its category's description, the shared answer listener and any saved answers for that
 * question id. For quiz surveys it also runs validation right away. Listeners and state are read
 * only when a page is built, so set them before pages are created.
 */
package com.welneza.android.soko.survey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.SurveyCategory;
import com.welneza.android.core.models.SurveyQuestion;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.soko.R;
import com.welneza.android.soko.survey.SurveyPageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SurveyFragVAdapter extends PagerAdapter {

    private final String TAG = SurveyFragVAdapter.class.getSimpleName();

    /**
     * Saved answers keyed by question id; each page looks up its own entry when it is created, and
     * gets null where nothing is saved for that id.
     */
    private SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> state = new SimpleArrayMap<>();

    private int surveyType;

    private List<SurveyQuestion> questions = new ArrayList<>();
    /**
     * Maps each question id to its category, so a position's title and description are found
     * through the question at that position; a repeated id keeps the last category put.
     */
    private LinkedHashMap<Integer, SurveyCategory> questionMap = new LinkedHashMap<>();

    private View.OnClickListener onClickListener;

    private SurveyPageView.AnswerListener answerListener;

    public void attachClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void setState(SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> state){
        this.state = state;
    }

    /**
     * Walks categories in order and each category's questions in order, so a question's page
     * position is its place in that walk; for example, categories with 2 and 3 questions give
     * positions 0-1 and 2-4.
     */
    public void swapData(SurveyPageView.AnswerListener listener, int surveyType, List<SurveyCategory> list){
        answerListener = listener;
        this.surveyType = surveyType;
        for(SurveyCategory category: list){
            for(SurveyQuestion question : category.getQuestions()){
                questionMap.put(question.getId(), category);
                questions.add(question);
            }
        }
        notifyDataSetChanged();
    }

    public String getPageCategoryTitle(int position){
        return questionMap.get(questions.get(position).getId()).getName();
    }

    public SurveyCategory getCategoryForPosition(int position){
        return questionMap.get(questions.get(position).getId());
    }

    public SurveyQuestion getQuestionForPostion(int position){
        return questions.get(position);
    }

    /**
     * Linear search that returns the index of the first question with that id, or -1 when none
     * matches.
     */
    public int getPositionFromQuestionID(int id){
        for(SurveyQuestion question : questions){
            if(question.getId() == id){
                return questions.indexOf(question);
            }
        }
        return -1;
    }

    public List<SurveyQuestion> getQuestions(){
        return questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the view is added to the container only once, below,
        // after binding.
        View rootView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.survey_page, container, false);

        SurveyPageView surveyPageView = new SurveyPageView(rootView);

        SurveyQuestion question = questions.get(position);

        SurveyCategory category = questionMap.get(question.getId());

        surveyPageView.bind(container.getContext(), question, category.getDescription(), answerListener);

        surveyPageView.withState(state.get(question.getId()));
        surveyPageView.attachClickListener(onClickListener);
        // Only quiz surveys show answer validation as soon as a page is built.
        if(surveyType == Survey.TYPE_QUIZ)
            surveyPageView.validateQuestionAnswers();

        container.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
