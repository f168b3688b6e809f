/*
 * Shows levels as collapsible sections in a RecyclerView, with each level as a header row and its
 * certifications as grid items beneath it. Level data arrives through swapData and the user's
 * current level through setCurrentLevel. Views are refreshed only once a current level is known,
 * because header binding compares each level's star level against it. Item clicks are decoded from
 * the row tag and passed to the certification listener, and header clicks toggle their section.
 * Expanded sections are written to a Bundle by saveState, and a bundle given to setUpState is
 * reapplied on each later swapData.
 */
package com.welneza.android.soko.achievements.level;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Level;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.certification.CertificateAdapter;

import java.util.ArrayList;

public class LevelAdapter extends SectionedRecyclerViewAdapter<SectionedViewHolder> implements View.OnClickListener {

    private final String TAG = LevelAdapter.class.getSimpleName();
    private final String SECTION_STATE = "levels_section_state";
    /**
     * Bundle from setUpState, kept so swapData can reapply the saved expanded sections after new
     * data arrives.
     */
    private Bundle stateCache;

    private CertificateAdapter.OnCertificationClickListener clickListner;
    private ArrayList<Level> levels = new ArrayList<>();
    private Level currentLevel = null;

    public LevelAdapter() {
    }

    /**
     * Before a current level is set, only the list is replaced, and setCurrentLevel later triggers
     * the refresh. Otherwise the refresh collapses every section and then reopens the ones
     * recorded in the cached bundle, so sections absent from it stay collapsed.
     */
    public void swapData(ArrayList<Level> levels) {
        this.levels = levels;
        if (currentLevel != null) {
            notifyDataSetChanged();
            collapseAllSections();
            if (stateCache != null) {
                restore(stateCache);
            }
        }
    }

    public void setCurrentLevel(Level currentLevel) {
        this.currentLevel = currentLevel;
        // Refreshes only when the adapter already has rows, so setting the level before any data
        // is loaded draws nothing yet.
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(CertificateAdapter.OnCertificationClickListener clickListener) {
        this.clickListner = clickListener;
    }

    @Override
    public int getSectionCount() {
        return levels.size();
    }

    @Override
    public int getItemCount(int section) {
        // Number of grid items under a level's header. With empty-section headers enabled, a level
        // with zero still shows its header.
        return levels.get(section).getCertificates().size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
        LevelHeaderHolder headerHolder = (LevelHeaderHolder) holder;
        // The header tag is the section index as an Integer. LevelHeaderHolder.bind reads it back
        // to number the row, so it must be set before bind runs.
        holder.itemView.setTag(section);
        headerHolder.bind(levels.get(section));

    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {

    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.itemView.setOnClickListener(this);
        // Tag example: the third certification of the second level gets "1-2", which onClick
        // splits back into section 1 and position 2.
        holder.itemView.setTag(section + "-" + relativePosition);
        CertificateAdapter.BadgeViewholder badgeViewholder = (CertificateAdapter.BadgeViewholder) holder;
        badgeViewholder.bind((Certification) levels.get(section).getCertifications().get(relativePosition));
    }


    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.certificate_level_header, parent, false);
                return new LevelHeaderHolder(v, this);
            case VIEW_TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.certification_list_item, parent, false);
                return new CertificateAdapter.BadgeViewholder(v);
            default:
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Item tag is "section-position", set in onBindViewHolder
        String[] tag = ((String) view.getTag()).split("-");
        // Without a listener the click is ignored. Otherwise both parts are parsed as ints to look
        // up the same certification that onBindViewHolder bound.
        if (clickListner != null)
            clickListner.onCertificationClicked((Certification) levels.get(Integer.parseInt(tag[0])).getCertifications().get(Integer.parseInt(tag[1])));
    }


    /**
     * Writes one flag per section under the key prefix plus index, e.g. section 3 is stored as
     * "levels_section_state3".
     */
    public void saveState(Bundle outState) {
        for (int i = 0; i < getSectionCount(); i++) {
            outState.putBoolean(SECTION_STATE + i, isSectionExpanded(i));
        }
    }

    /**
     * Only caches the bundle; nothing is expanded until the next swapData runs with a current
     * level set.
     */
    public void setUpState(Bundle savedInstanceState) {
        stateCache = savedInstanceState;
    }


    private void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            for (int i = 0; i < getSectionCount(); i++) {
                // Sections with no saved key, such as levels added since the save, keep the
                // collapsed state left by collapseAllSections.
                if (savedInstanceState.containsKey(SECTION_STATE + i)) {
                    if (savedInstanceState.getBoolean(SECTION_STATE + i)) {
                        expandSection(i);
                    } else {
                        collapseSection(i);
                    }
                }
            }
        }
    }

    /**
     * Inner holder, so bind can read the adapter's currentLevel and expansion state. The whole row
     * is clickable and toggles its own section.
     */
    public class LevelHeaderHolder extends SectionedViewHolder implements View.OnClickListener {

        private ColorMatrix colorMatrix = new ColorMatrix();
        private ColorMatrixColorFilter filter;

        @BindView(R.id.lhb_num)
        TextView tvNum;

        @BindView(R.id.lhb_level)
        TextView tvLevel;

        @BindView(R.id.lhb_desc)
        TextView tvDesc;

        @BindView(R.id.lhb_icon)
        AppCompatImageView icon;

        @BindView(R.id.lhb_drop_down)
        AppCompatImageView dropDown;

        private LevelAdapter adapter;

        public LevelHeaderHolder(View itemView, LevelAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            // Saturation 0 gives a greyscale filter, built once per holder and applied to the star
            // of levels above the current one.
            colorMatrix.setSaturation(0);
            filter = new ColorMatrixColorFilter(colorMatrix);
        }

        public void bind(Level level) {
            int index = (int) itemView.getTag();

            tvNum.setText("" + (index + 1));
            tvLevel.setText(level.getLevelTitle());
            // Levels at or below the current star level are shown in colour: the level equal to
            // currentLevel gets a gold star, and the others a gold circle. Example: with current
            // star level 2, a level of 1 gets the circle, while a level of 3 gets a greyed star
            // with secondary text colour.
            if (level.getStarLevel() <= currentLevel.getStarLevel()) {
                // Cleared because a recycled holder may still carry the grey filter from a higher
                // level it showed before.
                icon.clearColorFilter();
                if (level.equals(currentLevel))
                    icon.setImageResource(R.drawable.ic_star_gold);
                else
                    icon.setImageResource(R.drawable.ic_circle_gold);
                tvLevel.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_text));
                tvDesc.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_text));
            } else {
                tvLevel.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.secondary_text_dark));
                tvDesc.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.secondary_text_dark));
                icon.setImageResource(R.drawable.ic_star_gold);
                icon.setColorFilter(filter);
            }
            // Only levels with certificates get a hint appended, and their HTML description is
            // converted to plain text first.
            if (!level.getCertificates().isEmpty()) {
                String desc = Html.fromHtml(level.getLevelDescription()).toString();

                // When expanded, levels at or above the current star level say which certificates
                // are needed, and lower ones say which were awarded. When collapsed, lower levels
                // invite a touch to see awarded certificates, while the current and higher ones
                // invite a touch to see what is needed.
                if (isSectionExpanded(getRelativePosition().section())) {

                    if (level.getStarLevel() >= currentLevel.getStarLevel()) {
                        desc = desc + " \nYou need these certificates to qualify for this level.";

                    } else {
                        desc = desc + " \nYou were awarded these certificates";

                    }

                } else {
                    if (level.getStarLevel() <= currentLevel.getStarLevel()) {
                        if (level.getStarLevel() != currentLevel.getStarLevel()) {
                            if (level.getStarLevel() < currentLevel.getStarLevel()) {
                                desc = desc + " \nTouch here to see what certificates you were awarded for this level.";

                            }
                        } else {
                            desc = desc + " \nTouch here to see what certificates you need to qualify.";

                        }
                    } else {
                        desc = desc + " \nTouch here to see what certificates you need to qualify.";
                    }
                }

                tvDesc.setText(desc);

            } else {
                tvDesc.setText(level.getLevelDescription());
            }

            // The arrow points up while the section is open and down while it is closed.
            if (isSectionExpanded(getRelativePosition().section())) {
                dropDown.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            } else {
                dropDown.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            }
        }

        @Override
        public void onClick(View view) {
            adapter.toggleSectionExpanded(getRelativePosition().section());
        }
    }

}
