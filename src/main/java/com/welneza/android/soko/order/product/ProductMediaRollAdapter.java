/*
 * Shows a roll of product media items and loads an image only for items typed "img". It remembers
 * the last tapped position. Each bound row is tagged with its position and sends clicks to this
 * adapter. The adapter records the position in selected, then passes the ProductMedia to the
 * optional listener. saveState and restoreState carry selected through a Bundle under the key
 * "selected".
 */
package com.welneza.android.soko.order.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.api.GlideApp;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

public class ProductMediaRollAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements View.OnClickListener {
    private List<ProductMedia> mediaList = new ArrayList<>();
    /**
     * -1 means no item has been tapped or restored yet.
     */
    private int selected = -1;

    public void setMediaRollItemClickListener(MediaRollItemClickListener mediaRollItemClickListener) {
        this.mediaRollItemClickListener = mediaRollItemClickListener;
    }

    private MediaRollItemClickListener mediaRollItemClickListener;

        interface MediaRollItemClickListener {
        void onMediaRollItemClick(ProductMedia productMedia);
    }

    static class ProductMedia {
        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        final String type;
        final String url;

        ProductMedia(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so outside changes to it affect what is shown.
     * The whole list is redrawn.
     */
    void swapData(List<ProductMedia> items) {
        mediaList = items;
        notifyDataSetChanged();
    }

    void saveState(Bundle outState) {
        outState.putInt("selected", selected);
    }

    void restoreState(Bundle savedInstanceState) {
        // If the key is absent, -1 is used. Only the field is set; nothing is redrawn.
        this.selected = savedInstanceState.getInt("selected", -1);
    }

    int getSelected() {
        return selected;
    }

    ProductMedia getItemAtPos(int pos) {
        return mediaList.get(pos);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MediaHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_media_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int pos) {
        baseRecyclerViewHolder.itemView.setTag(pos);
        baseRecyclerViewHolder.itemView.setOnClickListener(this);
        baseRecyclerViewHolder.bind(mediaList.get(pos));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer tag set in onBindViewHolder. selected is updated before the listener
        // runs, so getSelected already returns the new position inside the callback.
        int pos = (int) v.getTag();
        selected = pos;
        ProductMedia media = mediaList.get(pos);
        if (mediaRollItemClickListener != null) mediaRollItemClickListener.onMediaRollItemClick(media);
    }

    static class MediaHolder extends BaseRecyclerViewHolder<ProductMedia> {
        @BindView(R.id.media_item_img)
        ImageView imageView;

        public MediaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ProductMedia data) {
            super.bind(data);
            // Other types load nothing. getType() must not be null, or this equals call throws.
            if (data.getType().equals("img")) {
                Context context = itemView.getContext();
                GlideApp.with(context).load(data.getUrl()).into(imageView);
            }
        }
    }
}
