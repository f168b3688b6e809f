/*
 * Shows certifications grouped into expandable sections on top of the sectioned recycler adapter,
 * one section per map entry, with the key as header title and the list as its items. Headers count
 * how many of the section's certifications are active and toggle expansion when tapped. Items show
 * the badge and title, greyed out when inactive, and route taps back to the registered listener
 * through a position tag. Expansion state leaves through saveState and comes back through
 * setUpState as a cached bundle, which is applied only when swapData brings new data, after every
 * section is collapsed.
 */
package com.welneza.android.soko.achievements.certification;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.api.GlideApp;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.soko.R;

import java.util.ArrayList;

/**
 * Adapter for displaying certificates
 */

public class CertificateAdapter extends SectionedRecyclerViewAdapter<SectionedViewHolder> implements View.OnClickListener {

    /**
     * Section i is valueAt(i), with keyAt(i) as its header, so sections appear in the map's index
     * order; swapData keeps the caller's map by reference.
     */
    private SimpleArrayMap<String, ArrayList<Certification>> map = new SimpleArrayMap<>();

    private final String TAG = CertificateAdapter.class.getSimpleName();

    @Override
    public int getSectionCount() {
        return map.size();
    }

    @Override
    public int getItemCount(int section) {
        // Counts every certification, active or not, so inactive ones still get an item.
        return map.valueAt(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
        ArrayList<Certification> certifications = map.valueAt(section);
        int count = certifications.size();
        Headerholder headerholder = (Headerholder) holder;
        // Starts from the full size and subtracts each inactive certification; with 5
        // certifications of which 2 are inactive, the header reads 3 out of 5.
        for (Certification certification : certifications) {
            if (!certification.isActive()) {
                count--;
            }
        }
        headerholder.bind(map.keyAt(section),
                String.format("You have achieved %s out of %s certificates in this section. " +
                        "Touch here to view the certificates.", count, certifications.size()));
    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {

    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.itemView.setOnClickListener(this);
        // Encodes the section and the position within it, so section 2, item 4 becomes "2-4"; it
        // is reset on each bind so a recycled view carries its current position.
        holder.itemView.setTag(section + "-" + relativePosition);
        ((BadgeViewholder) holder).bind(map.valueAt(section).get(relativePosition));
    }

    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only header and item view types are handled; any other view type returns null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View certificateHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.certificate_list_header, parent, false);
                return new Headerholder(certificateHeader, this);
            case VIEW_TYPE_ITEM:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.certification_list_item, parent, false);
                return new BadgeViewholder(item);
        }
        return null;
    }

    /**
     * Swap data
     *
     * @param stringArrayListSimpleArrayMap simple array map with key as section header and list of {@link Certification}
     */
    public void swapData(SimpleArrayMap<String, ArrayList<Certification>> stringArrayListSimpleArrayMap) {
        // The map must be replaced before collapsing and restoring, because both walk
        // getSectionCount, which reads the map.
        this.map = stringArrayListSimpleArrayMap;
        notifyDataSetChanged();
        // Every section starts collapsed, and a cached bundle then sets each section that has a
        // saved entry.
        collapseAllSections();
        if (stateCache != null)
            restore(stateCache);
    }


    private OnCertificationClickListener clickListner;

    @Override
    public void onClick(View v) {
        // Reverses the tag from onBindViewHolder: "2-4" splits into section 2 and item 4, which
        // index the current map.
        String tag = (String) v.getTag();
        String[] split = tag.split("-");
        int sectionPosition = Integer.parseInt(split[0]);
        int relativePosition = Integer.parseInt(split[1]);
        // The click is ignored when no listener has been set.
        if (clickListner != null) {
            clickListner.onCertificationClicked(map.valueAt(sectionPosition).get(relativePosition));
        }
    }

    /**
     * Set a listener for certification
     *
     * @param certificationClickListener certification click listener
     */
    public void setOnClickListener(OnCertificationClickListener certificationClickListener) {
        this.clickListner = certificationClickListener;
    }

    /**
     * Handle click events on certificate
     */
    public interface OnCertificationClickListener {
        /**
         * Called when the certification is clicked
         *
         * @param certification Certification
         */
        void onCertificationClicked(Certification certification);
    }

    /**
     * Wrapper to hold header
     */
    class Headerholder extends SectionedViewHolder implements View.OnClickListener {

        @BindView(R.id.courseName)
        TextView title;
        @BindView(R.id.headerCount)
        TextView headerCount;
        @BindView(R.id.ivCarret)
        AppCompatImageView ivCarret;

        private String titleString;

        private CertificateAdapter adapter;

        Headerholder(View itemView, CertificateAdapter adapter) {
            super(itemView);
            // The adapter is kept to query and toggle expansion, and the whole header view
            // listens, so any tap on it toggles its section.
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(String titleString, String headerCountString) {

            this.titleString = titleString;
            title.setText(titleString);
            headerCount.setText(headerCountString);
            // Shows a down arrow while the section is collapsed and an up arrow while it is
            // expanded, using the holder's current section.
            ivCarret.setImageResource(!adapter.isSectionExpanded(getRelativePosition().section()) ? R.drawable.ic_arrow_drop_down_black_24dp : R.drawable.ic_arrow_drop_up_black_24dp);
        }

        @Override
        public void onClick(View view) {
            int section = getRelativePosition().section();
            // Toggles first and then reads the state back, so the logged label names the new
            // state.
            adapter.toggleSectionExpanded(section);

            SokoAnalytics.getInstance().logClickContent(Certificate.class.getSimpleName(),
                    "Section: " + titleString + (adapter.isSectionExpanded(section) ? "Expand" : "Collapse"));
        }
    }

    /**
     * Wrapper to hold badge
     */
    public static class BadgeViewholder extends SectionedViewHolder {
        @BindView(R.id.ivCertificate)
        ImageView imageView;

        @BindView(R.id.tvName)
        TextView textView;
        private final String TAG = BadgeViewholder.class.getSimpleName();

        public BadgeViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Certification certification) {
            Log.d(TAG, "bind: " + certification);
            // A null badge skips image loading, an empty badge shows the launcher icon, and any
            // other value is loaded with Glide and scaled to fit.
            if (certification.getCertificate().getBadge() != null) {
                if (!certification.getCertificate().getBadge().isEmpty())
                    GlideApp.with(itemView.getContext()).load(certification.getCertificate().getBadge()).fitCenter().into(imageView);
                else
                    imageView.setImageResource(R.drawable.ic_launcher);
            }
            textView.setText(certification.getCertificate().getTitle());

            // Inactive certifications are shown in greyscale through a zero-saturation colour
            // matrix, with secondary text colour and a normal typeface.
            if (!certification.isActive()) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                imageView.setColorFilter(filter);
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.secondary_text_dark));
                textView.setTypeface(null, Typeface.NORMAL);
            } else {
                // The active branch must clear the filter and reset the text colour, because a
                // holder recycled from an inactive item would otherwise stay grey.
                imageView.clearColorFilter();
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.black));
            }


        }

    }

    /**
     * Prefix for per-section keys; section 3 is stored under "cert_section_state3".
     */
    private final String SECTION_STATE = "cert_section_state";

    /**
     * Called to persist the data so it can be restored later
     */
    public void saveState(Bundle outState) {
        // Writes one boolean per current section, true when it is expanded.
        for (int sectionIndex = 0; sectionIndex < getSectionCount(); sectionIndex++) {
            boolean isSelected = this.isSectionExpanded(sectionIndex);
            String key = SECTION_STATE + sectionIndex;
            outState.putBoolean(key, isSelected);
        }
    }

    public void setUpState(Bundle state) {
        // Only caches the bundle. It takes effect on the next swapData, because sections cannot be
        // restored before their data exists.
        stateCache = state;
    }

    // Cache the restore so data can be refreshed if necessary
    private Bundle stateCache = null;

    /**
     * Restore the state of adapter
     *
     * @param savedState bundle object
     */
    private void restore(Bundle savedState) {
        // Sections with no saved key keep the collapsed state that swapData just applied, and a
        // saved false collapses the section explicitly.
        if (savedState != null) {
            for (int sectionIndex = 0; sectionIndex < getSectionCount(); sectionIndex++) {
                String key = SECTION_STATE + sectionIndex;
                if (savedState.containsKey(key)) {
                    if (savedState.getBoolean(key)) {
                        expandSection(sectionIndex);
                    } else {
                        collapseSection(sectionIndex);
                    }
                }
            }
        }
    }

}
