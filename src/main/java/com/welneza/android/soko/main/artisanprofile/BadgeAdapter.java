/*
 * Shows Certification items in a RecyclerView, reusing CertificateAdapter.BadgeViewholder with the
 * certification_list_item layout. Callers push data with swapData and register an
 * OnBadgeClickListener. Each bound row stores its adapter position as its view tag and shares this
 * adapter as its click handler, so onClick reads the tag back to find the tapped certificate.
 */
package com.welneza.android.soko.main.artisanprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.models.Certification;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.certification.CertificateAdapter;

import java.util.ArrayList;

public class BadgeAdapter extends RecyclerView.Adapter<CertificateAdapter.BadgeViewholder>
        implements View.OnClickListener {

    // Members
    private ArrayList<Certification> certificates;
    private OnBadgeClickListener clickListner;

    /**
     * Keeps the given list reference itself and redraws every row; passing null shows an empty
     * list because getItemCount counts null as zero.
     */
    public void swapData(ArrayList<Certification> certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnBadgeClickListener clickListener) {
        this.clickListner = clickListener;
    }

    @Override
    public CertificateAdapter.BadgeViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CertificateAdapter.BadgeViewholder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.certification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CertificateAdapter.BadgeViewholder holder, int position) {
        holder.bind(this.certificates.get(position));
        // The tag is reset on every bind because recycled row views move to new positions, and
        // onClick depends on it matching the current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickListner != null) {
            int position = (Integer) v.getTag();
            clickListner.onBadgeClicked(this.certificates.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return ((this.certificates == null) ? 0 : this.certificates.size());
    }

    /**
     * Interface for the click events of the item
     * */
    public interface OnBadgeClickListener {
        void onBadgeClicked(Certification certificate);
    }
}
