/*
 * Runs one survey as a ViewPager of question pages and tracks answers in state, a map from
 * question id to answer list. The same map is filled from the saved instance bundle, handed to the
 * adapter, written to the presenter's cache on every pause and refilled by onCacheLoad. Each
 * answer callback updates state and then calls checkIfComplete, which moves to the first
 * unanswered question or, once the answer count reaches the page count, asks the user to submit.
 * Submitting schedules a background job and marks the survey as pending submission in PrefUtils.
 */
package com.welneza.android.soko.survey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.SurveyQuestion;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.survey.adapter.SurveyFragVAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurveyFragment extends Fragment implements SurveyPageView.AnswerListener,
        View.OnClickListener, SurveyViewContract.SurveyFragView {
    private final String TAG = SurveyFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.vp)
    ViewPager viewPager;

    @BindView(R.id.tv_category_title)
    TextView tvCategoryTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.tv_page)
    TextView tvPage;

    /**
     * Read from the arguments in onViewCreated; its UId keys the cache, the completion flag and
     * the submission job.
     */
    private Survey survey;
    private SurveyFragVAdapter surveyFragVAdapter;
    private SurveyPresenter surveyPresenter;

    /**
     * Only one map is in use at a time, but onCacheLoad can replace the reference, so every change
     * is pushed to the adapter again through setState.
     */
    private SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> state = new SimpleArrayMap<>();

    /**
     * The argument key must match the one onViewCreated reads; a missing or null survey there
     * throws.
     */
    public static SurveyFragment newInstance(Survey survey) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable("survey_extraaa_keuy", survey);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        if (!getArguments().containsKey("survey_extraaa_keuy")) {
            throw new IllegalArgumentException("expected survey object to be passed in extras");
        }
        survey = getArguments().getParcelable("survey_extraaa_keuy");
        if (survey == null) {
            throw new NullPointerException("survey extra was null");
        }
        // The presenter is created on every view creation, and onResume and onPause depend on it
        // being set.
        surveyPresenter = new SurveyPresenter(this, UserDataManager.getInstance());
        Log.d(TAG, "onViewCreated: surveyID=" + survey.getUId());

        // Restored answers go into state before the adapter exists, so the first setState already
        // holds them; each id comes back from a string key listed under "keys".
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keys")) {
                List<String> stringList = savedInstanceState.getStringArrayList("keys");
                for (String key : stringList) {
                    List<SurveyQuestionAnswer> values = savedInstanceState.getParcelableArrayList(key);
                    state.put(Integer.parseInt(key), values);
                }
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Listener and state are set before swapData, so the pages built from the categories can
        // see both.
        surveyFragVAdapter = new SurveyFragVAdapter();
        viewPager.setAdapter(surveyFragVAdapter);
        surveyFragVAdapter.attachClickListener(this);
        surveyFragVAdapter.setState(state);
        surveyFragVAdapter.swapData(this, survey.getType(), survey.getCategories());
        // The first page's category title is read from the survey directly; later pages take
        // theirs from the adapter in onPageSelected.
        tvCategoryTitle.setText(survey.getCategories()
                .get(viewPager.getCurrentItem()).getName());

        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; on index 0 of 4 pages
        // the label reads "1 of 4".
        tvPage.setText(String.format(Locale.ENGLISH, "%d of %d", viewPager.getCurrentItem() + 1,
                surveyFragVAdapter.getCount()));
        enableChevrons(surveyFragVAdapter);


        // Each page change refreshes the title, the chevron tint and the page label, so they match
        // the page swiped to or jumped to.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvCategoryTitle.setText(surveyFragVAdapter.getPageCategoryTitle(i));
                enableChevrons(surveyFragVAdapter);
                tvPage.setText(String.format(Locale.ENGLISH, "%d of %d", i + 1,
                        surveyFragVAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Only tints the arrows gray at either end of the pager; clicks on them are still handled by
     * onClick.
     */
    private void enableChevrons(SurveyFragVAdapter surveyFragVAdapter) {
        if (viewPager.getCurrentItem() < 1) {
            ivBack.setColorFilter(Color.GRAY);
        } else {
            ivBack.clearColorFilter();
        }

        // With 5 pages, index 4 greys Next; with a single page, both arrows are grey.
        if (viewPager.getCurrentItem() == surveyFragVAdapter.getCount() - 1) {
            ivNext.setColorFilter(Color.GRAY);
        } else {
            ivNext.clearColorFilter();
        }
    }

    /**
     * Back moves freely, but Next moves only once the current page's question has an answer in
     * state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the description dialog for the category of the page on screen.
            case R.id.tv_info:
                CategoryDescFragment descFragment = CategoryDescFragment.newInstance(surveyFragVAdapter.getCategoryForPosition(viewPager.getCurrentItem()));
                descFragment.show(getFragmentManager(), CategoryDescFragment.class.getSimpleName());
                break;
            case R.id.iv_back:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.iv_next:

                // The current page's question id is the key into state, the same key that
                // onQuestionAnswered writes.
                List<SurveyQuestionAnswer> answers = state.get(surveyFragVAdapter.getQuestionForPostion(viewPager.getCurrentItem()).getId());
                if (answers == null || answers.isEmpty()) {
                    // user didn't answer this question yet
                    Toast.makeText(getContext(), R.string.survey_answer_q_before_moving, Toast.LENGTH_SHORT).show();
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    /**
     * Stores answers by question type and skips any type not listed. A wrong quiz answer on type
     * 10004 returns early, leaving out the adapter update and the completion check.
     */
    @Override
    public void onQuestionAnswered(int questionId, int questionType, List<SurveyQuestionAnswer> answers) {
        if (questionType == 10004) {
            if (survey.getType() == Survey.TYPE_QUIZ) {
                // Only the first answer in the list is checked for correctness.
                if (!answers.get(0).isCorrect()) {
                    //wrong answer
                    state.remove(questionId);
                    Toast.makeText(getContext(), "Incorrect Answer", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    state.put(questionId, answers);
                }
            } else{
                // In a survey that is not a quiz, a type 10004 answer is stored without any
                // correctness check.
                state.put(questionId, answers);
            }
        } else if (questionType == 10003) {
            List<SurveyQuestionAnswer> prevAnswers = state.get(questionId);
            if (prevAnswers != null) {
                // we have answers, user updating his selection
                List<SurveyQuestionAnswer> newAns = new ArrayList<>(); // make a new copy of the answers passed to us since we might have a ref to the list object and by mutating it would mean we have the latest version which isn't correct
                newAns.addAll(answers);
                state.put(questionId, newAns);
            } else {
                // this is first time answering the question
                state.put(questionId, answers);
            }
        } else if (questionType == 100051) {
            // Type 100051 answers are stored as given, with no copy and no check.
            state.put(questionId, answers);
        }

        // setState runs after every stored answer, so pages reflect the new map before
        // checkIfComplete may move the pager.
        surveyFragVAdapter.setState(state);
        checkIfComplete();
    }

    /**
     * Each question id becomes a bundle key for its answer list, and "keys" lists those ids so
     * onViewCreated can find them; the casts need every stored list to be an ArrayList.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < state.size(); i++) {
            keys.add(String.valueOf(state.keyAt(i)));
            outState.putParcelableArrayList(String.valueOf(state.keyAt(i)), (ArrayList<? extends Parcelable>) state.valueAt(i));
        }

        outState.putStringArrayList("keys", (ArrayList<String>) keys);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is requested on every resume, but onCacheLoad adopts it only while state is
        // still empty.
        surveyPresenter.attach(getContext(), survey.getUId());
        surveyPresenter.getCache(getContext(), survey.getUId());
    }

    @Override
    public void onPause() {
        super.onPause();
        //persist state
        surveyPresenter.persistCache(survey.getUId(), state);
        surveyPresenter.detach();
    }

    /**
     * Replaces state with cached answers only when it holds none, so answers restored from the
     * bundle or given in this session win over the cache.
     */
    @Override
    public void onCacheLoad(SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answers) {
        Log.d(TAG, "onCacheLoad: " + answers);
        if (state.isEmpty()) {
            // only take the cached answers when none are held yet
            state = answers;
            surveyFragVAdapter.setState(state);
            // Setting the adapter again rebuilds the pages so they show the cached answers.
            viewPager.setAdapter(surveyFragVAdapter);
            if (!answers.isEmpty()) {
                Toast.makeText(getContext(), "Resuming from where you stopped last time", Toast.LENGTH_SHORT).show();
                // we've answered some of the questions
                int questionId = answers.keyAt(answers.size() - 1);
                // Resumes on the page after the last cached entry: if that question is at index 2
                // of 5 pages, the pager goes to 3; at index 4 it stays at 4.
                int position = surveyFragVAdapter.getPositionFromQuestionID(questionId);
                if (position < surveyFragVAdapter.getCount() - 1) {//check if it is not the last item
                    position += 1;
                }
                viewPager.setCurrentItem(position, true);
            }
        }
        // Runs even when the cache was ignored, so the completion check still follows a resume.
        checkIfComplete();
    }

    /**
     * Compares the number of answered question ids with the adapter's page count and either steers
     * the user to a missing answer or offers submission.
     */
    private void checkIfComplete() {

        // This dialog does not stop the method; the count checks below still run and may also move
        // the pager.
        if (PrefUtils.isSurveyComplete(getContext(), survey.getUId())) {
            showSurveyAlreadyCompleted();
        }

        // Example with 3 questions: after answering the first, size 1 is less than 3 and the first
        // unanswered question is the second, so the pager moves there.
        if (state.size() < surveyFragVAdapter.getCount()) {
            //survey is incomplete
            scrollToUnAnsweredQuestion();
        } else if (state.size() == surveyFragVAdapter.getCount()) {
            // survey is complete
            if (!PrefUtils.isSurveyComplete(getContext(), survey.getUId())) {
                // The submit dialog appears only when the survey is not yet flagged complete, and
                // it has no cancel path: Submit is its only button and setCancelable(false) blocks
                // dismissing it.
                new AlertDialog
                        .Builder(getContext())
                        .setTitle("Survey Completed!")
                        .setMessage("Thank you for taking your time to complete this survey. " +
                                "The last step is submitting your answers to us.")
                        .setPositiveButton("Submit Answers", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cache answers
                                surveyPresenter.persistCache(survey.getUId(), state);
                                // schedule the job that submits the answers
                                PersistableBundleCompat bundle = new PersistableBundleCompat();
                                // The job gets only the survey id, so it has to read the answers
                                // from the cache written just above.
                                bundle.putInt("survey_id_extra", survey.getUId());
                                new JobRequest.Builder("SurveyResultsSubmitJob")
                                        .setExtras(bundle)
                                        .startNow()
                                        .build()
                                        .schedule();
                                dialog.dismiss();
                                Toast.makeText(getContext(), "Submitted", Toast.LENGTH_SHORT).show();

                                // The status is set to pending submission right after scheduling;
                                // no result from the job is awaited here.
                                PrefUtils.setSurveyStatus(getContext(), survey.getUId(), PrefUtils.SURVEY_STATUS.PENDING_SUBMISSION);
                            }
                        }).setCancelable(false).show();
            }
        } else {
            // Reached only when more ids are stored than there are pages; the pager is then moved
            // only if it sits on the last page.
            if (viewPager.getCurrentItem() == surveyFragVAdapter.getCount() - 1) {
                scrollToUnAnsweredQuestion();
            }
        }
    }


    /**
     * Walks questions in adapter order and jumps, with a toast, to the first one without an entry
     * in state; it does nothing when all are answered.
     */
    private void scrollToUnAnsweredQuestion() {
        for (SurveyQuestion question : surveyFragVAdapter.getQuestions()) {
            if (!state.containsKey(question.getId())) {
                Toast.makeText(getContext(), "You haven't answered this question", Toast.LENGTH_LONG).show();
                viewPager.setCurrentItem(surveyFragVAdapter.getPositionFromQuestionID(question.getId()), true);
                break;
            }
        }
    }

    private void showSurveyAlreadyCompleted() {
        new AlertDialog
                .Builder(getContext())
                .setTitle("Survey Completed!")
                .setMessage("You have already completed this survey once before.")
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Exit also leaves the survey through the activity's back handling; Cancel
                        // only closes the dialog and keeps the survey open.
                        getActivity().onBackPressed();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
