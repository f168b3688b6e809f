package com.welneza.android.soko.survey;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;

/**
 * Hosts the survey list; a chosen survey replaces it in the same container. MainActivity opens it
 * with "force_survey" when surveys are pending: Back on the list then does not leave while one is
 * still pending.
 */
public class SurveyActivity extends AppCompatActivity {

    private boolean forceSurvey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        forceSurvey = getIntent().getBooleanExtra("force_survey", false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SurveyListFragment(), SurveyListFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (forceSurvey && getSupportFragmentManager().getBackStackEntryCount() == 0
                && PrefUtils.getIncompleteSurveys(this) > 0) {
            Toast.makeText(this, R.string.survey_forced_answer_first, Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }
}
