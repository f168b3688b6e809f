package com.welneza.android.soko.survey;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welneza.android.core.models.SurveyQuestion;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a survey (layout survey_page): the question and its answers as radio buttons
 * (single choice, 10004), check boxes (multiple choice, 10003) or a text field (open ended,
 * 100051). Every change is handed to the AnswerListener as an ArrayList.
 */
public class SurveyPageView {

    public interface AnswerListener {
        void onQuestionAnswered(int questionId, int questionType, List<SurveyQuestionAnswer> answers);
    }

    private final TextView tvInfo;
    private final TextView tvQuestion;
    private final LinearLayout llAnswers;

    private SurveyQuestion question;
    private AnswerListener answerListener;
    private final List<CompoundButton> answerButtons = new ArrayList<>();
    private EditText etAnswer;
    /** Set while a stored state is put back, so that it is not reported as a new answer. */
    private boolean restoring;
    private boolean validate;

    public SurveyPageView(View rootView) {
        tvInfo = rootView.findViewById(R.id.tv_info);
        tvQuestion = rootView.findViewById(R.id.tv_question);
        llAnswers = rootView.findViewById(R.id.ll_answers);
    }

    public void bind(Context context, SurveyQuestion question, String categoryDescription, AnswerListener listener) {
        this.question = question;
        this.answerListener = listener;
        tvQuestion.setText(question.getQuestion());
        tvInfo.setVisibility(TextUtils.isEmpty(categoryDescription) ? View.GONE : View.VISIBLE);

        switch (question.getType()) {
            case 10004:
                RadioGroup radioGroup = new RadioGroup(context);
                for (SurveyQuestionAnswer answer : question.getAnswers()) {
                    addChoice(new RadioButton(context), answer, radioGroup);
                }
                llAnswers.addView(radioGroup);
                break;
            case 10003:
                for (SurveyQuestionAnswer answer : question.getAnswers()) {
                    addChoice(new CheckBox(context), answer, llAnswers);
                }
                break;
            case 100051:
                etAnswer = new EditText(context);
                etAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                etAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // The text is reported once it is done (keyboard action or focus leaving), not on
                // every key.
                etAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        onTextAnswered();
                        return false;
                    }
                });
                etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            onTextAnswered();
                        }
                    }
                });
                llAnswers.addView(etAnswer);
                break;
        }
    }

    /**
     * Puts back the answers stored for this question; null when it has none.
     */
    public void withState(List<SurveyQuestionAnswer> answers) {
        if (answers == null) {
            return;
        }
        restoring = true;
        for (CompoundButton button : answerButtons) {
            SurveyQuestionAnswer option = (SurveyQuestionAnswer) button.getTag();
            for (SurveyQuestionAnswer answer : answers) {
                if (answer.getId() != null && answer.getId().equals(option.getId())) {
                    button.setChecked(true);
                }
            }
        }
        if (etAnswer != null && !answers.isEmpty()) {
            etAnswer.setText(answers.get(0).getAnswer());
        }
        restoring = false;
    }

    public void attachClickListener(View.OnClickListener onClickListener) {
        tvInfo.setOnClickListener(onClickListener);
    }

    /**
     * Quiz mode: marks each chosen answer green when correct and red when not, now and on every
     * later choice.
     */
    public void validateQuestionAnswers() {
        validate = true;
        for (CompoundButton button : answerButtons) {
            if (button.isChecked()) {
                button.setTextColor(((SurveyQuestionAnswer) button.getTag()).isCorrect() ? Color.rgb(0x2e, 0x7d, 0x32) : Color.RED);
            } else {
                button.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * A radio button is told of its change before the group unchecks the one picked earlier, so a
     * single choice is the button just checked.
     */
    /** One answer's button, shown in the group and tagged with its answer. */
    private void addChoice(CompoundButton button, SurveyQuestionAnswer answer, ViewGroup group) {
        button.setText(answer.getAnswer());
        button.setTag(answer);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChoicesChanged(buttonView, isChecked);
            }
        });
        group.addView(button);
        answerButtons.add(button);
    }

    private void onChoicesChanged(CompoundButton changed, boolean isChecked) {
        if (validate) {
            validateQuestionAnswers();
        }
        if (restoring || (question.getType() == 10004 && !isChecked)) {
            return;
        }
        ArrayList<SurveyQuestionAnswer> chosen = new ArrayList<>();
        if (question.getType() == 10004) {
            chosen.add((SurveyQuestionAnswer) changed.getTag());
        } else {
            for (CompoundButton button : answerButtons) {
                if (button.isChecked()) {
                    chosen.add((SurveyQuestionAnswer) button.getTag());
                }
            }
        }
        answerListener.onQuestionAnswered(question.getId(), question.getType(), chosen);
    }

    private void onTextAnswered() {
        String text = etAnswer.getText().toString().trim();
        if (restoring || text.isEmpty()) {
            return;
        }
        ArrayList<SurveyQuestionAnswer> answers = new ArrayList<>();
        // The typed text goes in the question's answer option, whose id the server files it under.
        SurveyQuestionAnswer answer = question.getAnswers().isEmpty() ? new SurveyQuestionAnswer() : question.getAnswers().get(0);
        answers.add(answer.setAnswer(text));
        answerListener.onQuestionAnswered(question.getId(), question.getType(), answers);
    }
}
