/*
 * Fills a SurveyHolder's three text view fields from its row view, and sets them back to null in
 * unbind. unbind may run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.welneza.android.soko.survey.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class SurveyListAdapter$SurveyHolder_ViewBinding implements Unbinder {
  private SurveyListAdapter.SurveyHolder target;

  public SurveyListAdapter$SurveyHolder_ViewBinding(SurveyListAdapter.SurveyHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there is not a TextView.
    target.tvSurveyName = Utils.findRequiredViewAsType(source, R.id.tv_survey_name, "field 'tvSurveyName'", TextView.class);
    target.tvSurveyDesc = Utils.findRequiredViewAsType(source, R.id.tv_survey_desc, "field 'tvSurveyDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyListAdapter.SurveyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSurveyName = null;
    target.tvSurveyDesc = null;
    target.tvStatus = null;
  }
}
