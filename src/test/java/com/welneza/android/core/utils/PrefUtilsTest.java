/*
 * Stores four surveys' status and completed flags as the survey check and the submit job would,
 * then checks the count of incomplete ones.
 */
package com.welneza.android.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefUtilsTest {

    @Test
    public void incompleteSurveyCountCountsOnlyIncompleteSurveys() {
        Context c = RuntimeEnvironment.getApplication();
        // As the survey check and the submit job store them.
        PrefUtils.setSurveyStatus(c, 1, PrefUtils.SURVEY_STATUS.COMPLETE);
        PrefUtils.setSurveyCompleted(c, 1, true);
        PrefUtils.setSurveyCompleted(c, 2, false);
        PrefUtils.setSurveyCompleted(c, 3, false);
        PrefUtils.setSurveyStatus(c, 3, PrefUtils.SURVEY_STATUS.PENDING_SUBMISSION);
        PrefUtils.setSurveyCompleted(c, 4, false);

        // Surveys 2, 3 and 4 are stored as not completed, and 3 also has the pending-submission
        // status; the expected count is 2, not 3.
        assertEquals(2, PrefUtils.getIncompleteSurveys(c));
    }
}
