/*
 * Shows posts as rows that all use one layout. Each row has a title, a preview rendered from the
 * post's HTML content, a date, the first category, and an image area shown only when the post has
 * a first attachment. swapData replaces the list and the click callback together. The adapter is
 * every row's click listener: onBindViewHolder stores the position in the row's tag, and onClick
 * reads it back to pick the post passed to the callback.
 */
package com.welneza.android.soko.newsfeed;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.blog.Attachment;
import com.welneza.android.core.models.blog.Category;
import com.welneza.android.core.models.blog.Post;
import com.welneza.android.core.utils.DataFormatter;
import com.welneza.android.core.utils.PrettyDate;
import com.welneza.android.soko.R;

import java.util.Date;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements View.OnClickListener {

    /**
     * The only view type. getItemViewType returns it for every position, so both paths in
     * onCreateViewHolder inflate the same layout.
     */
    private static final int NORMAL_ITEM = 0;
    private List<Post> posts;
    private OnPostClickCallback onPostClickCallback;

    public void swapData(List<Post> posts, OnPostClickCallback newsFeedView) {
        this.posts = posts;
        this.onPostClickCallback = newsFeedView;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        switch (viewType) {
            case NORMAL_ITEM:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_single_item_normal, parent, false);
                return new NewsItemHolder(contentView);
        }
        // Reached for any view type other than NORMAL_ITEM, and builds the same row.
        contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_single_item_normal, parent, false);
        return new NewsItemHolder(contentView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        // onClick reads this tag back as an int, so it must hold the Integer position.
        holder.itemView.setTag(position);

        switch (getItemViewType(position)) {
            case NORMAL_ITEM:
                NewsItemHolder viewHolder = (NewsItemHolder) holder;
                viewHolder.bind(posts.get(position));
                break;
        }
    }



    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return NORMAL_ITEM;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the row's latest bind, which indexes into the list most
        // recently swapped in.
        onPostClickCallback.onPostClick(posts.get((int) v.getTag()));
    }

    class NewsItemHolder extends BaseRecyclerViewHolder<Post> {
        @BindView(R.id.hero)
        ImageView hero;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.text_preview)
        TextView textPreview;
        @BindView(R.id.tvCategories)
        TextView tvCategories;
        @BindView(R.id.tvDate)
        TextView tvDate;

        NewsItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Post item) {
            Log.d("NewsFeedAdapter", "bind: News Item - " + item);
            try {
                Attachment attachment = null;
                // A post counts as having an image when its first attachment is non-null. A null
                // attachments array throws, and the catch below hides the image.
                if (item.getAttachments().length > 0 && item.getAttachments()[0] != null) {
                    attachment = item.getAttachments()[0];
                }
                if (attachment != null) {
                    // Shown again, since a recycled row may have hidden it for a post without one.
                    hero.setVisibility(View.VISIBLE);
                    Log.d("NewsFeedAdapter", "bind: " + item.getThumbnailImages());
                } else {
                    hero.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hero.setVisibility(View.GONE);
            }

            title.setText(item.getTitle());
            // fromHtml turns the HTML content into styled text, so markup tags do not appear in
            // the preview.
            textPreview.setText(Html.fromHtml(item.getContent()));

            Date d = PrettyDate.getDate(item.getDate());
            tvDate.setText(DataFormatter.formatDate(d));

            try {
                // Only the first category is shown. An empty array, a null array or any exception
                // sets the text to empty, so a recycled row does not keep an old category.
                if (item.getCategories().length > 0) {
                    Category category = item.getCategories()[0];
                    // String concatenation turns a null title into the text "null".
                    tvCategories.setText("" + category.getTitle());
                } else {
                    tvCategories.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvCategories.setText("");
            }
        }
    }

    /**
     * Receives the post behind a tapped row. NewsFeedActivity implements it to open the reader.
     */
    public interface OnPostClickCallback {
        void onPostClick(Post post);

    }
}
