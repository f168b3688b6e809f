/*
 * Adapter for a picture grid whose cell 0 is always an add-photo button and whose other cells show
 * image URIs loaded with Glide. The URI list is offset by one, so adapter position p shows
 * picPaths[p-1] and the item count is list size plus one. New URIs are prepended, which places
 * them right after the add cell. Taps on the add cell go to the TakePictureCallback until
 * deleteRef clears it.
 */
package com.welneza.android.core.onboarding.workshop.detail;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.onboarding.workshop.registration_flows.TakePictureCallback;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicHolder>{

    TakePictureCallback mTakePictureCallback;

    private ArrayList<Uri> picPaths = new ArrayList<>();


    public PicAdapter() {
    }

    public PicAdapter(TakePictureCallback callback) {
        mTakePictureCallback = callback;
    }

    public void swapData(ArrayList<Uri> data) {
        // Keeps the caller's list itself rather than a copy, so later edits on either side change
        // what is shown.
        picPaths = data;
        notifyDataSetChanged();

        Log.d("PicAdapter", "length: " + picPaths.size());
    }

    public void addImageData(Uri data){
        // List index 0 is adapter position 1 because the add cell occupies position 0, hence
        // notifyItemInserted(1).
        picPaths.add(0, data);
        Log.e(PicAdapter.class.getSimpleName(), picPaths.toString());
        notifyItemInserted(1);
    }

    public void addImagesData(ArrayList<Uri> data){
        picPaths.addAll(0, data);
        // Inserting n URIs at list index 0 fills adapter positions 1 through n.
        notifyItemRangeInserted(1, data.size());
    }


    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        return new PicHolder(view);
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(PicHolder holder, int position) {
        // Position 0 is the add cell; any other position p binds the URI at p-1, e.g. position 3
        // shows list index 2.
        if (position == 0)
            holder.addOnClick();
        else {
            Log.e(PicAdapter.class.getSimpleName(), "kfkffk");
            holder.bind(picPaths.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the add cell, so an empty list still yields one row.
        return picPaths.size() + 1;
    }

    public ArrayList<Uri> getImages(){
        return picPaths;
    }


    class PicHolder extends BaseRecyclerViewHolder<Uri>{
        @BindView(R.id.iv_image) ImageView imageView;

        private final Drawable addDrawable;
        private final Drawable addBackground;
        private final int[] addPadding;

        PicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captures the add icon, background and padding before any bind alters them, so
            // addOnClick can restore them on a recycled holder.
            addDrawable = imageView.getDrawable();
            addBackground = imageView.getBackground();
            addPadding = new int[]{imageView.getPaddingLeft(), imageView.getPaddingTop(),
                    imageView.getPaddingRight(), imageView.getPaddingBottom()};
        }

        @Override
        public void bind(Uri item) {
            // A recycled holder may have shown the add cell, so its padding, background and click
            // listener are removed first.
            imageView.setPadding(0,0,0,0);
            imageView.setBackgroundDrawable(null);
            imageView.setOnClickListener(null);
            Glide.with(itemView.getContext()).load(item).into(imageView);
        }

        void addOnClick(){
            // A photo still loading into this reused view would cover the add icon.
            Glide.with(itemView.getContext()).clear(imageView);
            imageView.setPadding(addPadding[0], addPadding[1], addPadding[2], addPadding[3]);
            imageView.setBackgroundDrawable(addBackground);
            imageView.setImageDrawable(addDrawable);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTakePictureCallback.onAddNewPhoto();
                }
            });
        }
    }

    public void deleteRef() {
        this.mTakePictureCallback = null;
    }
}
