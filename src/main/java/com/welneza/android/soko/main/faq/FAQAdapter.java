/*
 * Lists question-and-answer pairs as rows whose answer opens when tapped. swapData replaces the
 * whole list. poses holds the positions that are currently expanded. Each row keeps its position
 * in its view tag, so bind and onClick can look up and flip that state. A tap flips the answer at
 * once, records the change through toggle, and logs an analytics event when the answer opens.
 */
package com.welneza.android.soko.main.faq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.QuestionAnswerModel;
import com.welneza.android.soko.R;

import java.util.ArrayList;

class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQHolder> {

    private ArrayList<QuestionAnswerModel> questionAnswerModels;
    /**
     * Adapter positions whose answer is shown; bind reads it and toggle flips entries.
     */
    private ArrayList<Integer> poses = new ArrayList<>();

    public void swapData(ArrayList<QuestionAnswerModel> data) {
        this.questionAnswerModels = data;
        notifyDataSetChanged();
    }

    @Override
    public FAQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FAQHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FAQHolder holder, int position) {
        // The tag must be set before bind, which reads it to decide whether this row is expanded.
        holder.itemView.setTag(position);
        holder.bind(questionAnswerModels.get(position));
    }

    @Override
    public int getItemCount() {
        return questionAnswerModels == null ? 0 : questionAnswerModels.size();
    }

    void toggle(int position) {
        // The boxed cast selects remove(Object). With poses [5], toggling 5 removes the value 5,
        // whereas remove(int) would look for index 5 and throw.
        if (poses.contains(position))
            poses.remove((Integer) position);
        else
            poses.add(position);
        notifyItemChanged(position);
    }

    class FAQHolder extends BaseRecyclerViewHolder<QuestionAnswerModel> implements View.OnClickListener {
        @BindView(R.id.ivExpand)
        AppCompatImageView icon;
        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.tvAnswer)
        TextView tvAnswer;
        QuestionAnswerModel answerModel;

        FAQHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(QuestionAnswerModel qA) {
            this.answerModel = qA;
            tvQuestion.setText(qA.getQuestion());
            tvAnswer.setText(qA.getAnswer());
            // contains matches because the tag was stored as an autoboxed Integer, which equals
            // the entries in poses.
            tvAnswer.setVisibility(poses.contains(itemView.getTag()) ? View.VISIBLE : View.GONE);
            icon.setImageResource(tvAnswer.getVisibility() == View.GONE ? R.drawable.ic_arrow_drop_down_black_24dp : R.drawable.ic_arrow_drop_up_black_24dp);
        }

        @Override
        public void onClick(View v) {
            tvAnswer.setVisibility(tvAnswer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            // toggle updates poses and requests a rebind. bind then sets the same visibility from
            // poses.
            toggle((Integer) itemView.getTag());

            // Reads the visibility set just above, so an event is logged only when the tap opens
            // the answer.
            if (tvAnswer.getVisibility() == View.VISIBLE) {
                SokoAnalytics.getInstance().logContentView("FAQ", "Q=" + answerModel.getQuestion());
            }
        }
    }
}
