package com.welneza.android.soko.survey;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welneza.android.soko.R;

/**
 * Hosts the survey list; a chosen survey replaces it in the same container.
 */
public class SurveyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SurveyListFragment(), SurveyListFragment.class.getSimpleName())
                    .commit();
        }
    }
}
