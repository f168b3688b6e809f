/*
 * Lists surveys, each row showing a name, an HTML description and a completion badge, and reports
 * a tap on a row as the tapped Survey. The adapter itself is the click listener for every row:
 * onBindViewHolder stores the row's position in the item view's tag, and onClick reads it back to
 * pick the survey from the current list. swapData replaces the list and redraws every row.
 */
package com.welneza.android.soko.survey.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
    implements View.OnClickListener{

    public interface SurveyClickListener{
        void onSurveyClick(Survey survey);
    }

    private List<Survey> surveyList = new ArrayList<>();
    private SurveyClickListener clickListener;

    public void setClickListener(SurveyClickListener listener){
        clickListener = listener;
    }

    public void swapData(List<Survey> surveyList){
        this.surveyList = surveyList;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_list_item_view, parent, false);
        return new SurveyHolder(root);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(surveyList.get(position));
        // The tag links the shared listener back to this row's position; onClick casts it to
        // Integer.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return surveyList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (clickListener != null){
            clickListener.onSurveyClick(surveyList.get((Integer)v.getTag()));
        }
    }

    static class SurveyHolder extends BaseRecyclerViewHolder<Survey>{

        @BindView(R.id.tv_survey_name)
        TextView tvSurveyName;
        @BindView(R.id.tv_survey_desc)
        TextView tvSurveyDesc;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        SurveyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Survey model) {
            tvSurveyName.setText(model.getName());
            // The description is parsed as HTML, so its tags are rendered rather than shown as
            // text.
            tvSurveyDesc.setText(Html.fromHtml(model.getDescription().trim()));

            // Completion is read from stored preferences keyed by the survey's UId, not from the
            // Survey model. Both branches set the text, colour and visibility, so a recycled row
            // never keeps the badge of the survey it showed before.
            if(!PrefUtils.isSurveyComplete(itemView.getContext(), model.getUId())){
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.accent));
                tvStatus.setText("Not Complete");
            }else{
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.primary));
                tvStatus.setText("Complete");
            }
        }
    }
}
