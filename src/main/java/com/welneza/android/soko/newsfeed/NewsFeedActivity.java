/*
 * Shows a list of blog posts and opens a tapped one in PostReaderActivity. onCreate binds the
 * views, sets up a toolbar whose navigation icon finishes the screen, creates the presenter and an
 * empty NewsFeedAdapter, and puts an error icon above the error text. Each onResume starts a feed
 * load through the presenter and each onPause cancels it. Results arrive in onFeedLoaded and go to
 * the adapter with this activity as the click callback, while failures arrive in onError.
 */
package com.welneza.android.soko.newsfeed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.blog.Post;
import com.welneza.android.soko.R;

import java.util.List;

public class NewsFeedActivity extends AppCompatActivity implements NewsFeedView, NewsFeedAdapter.OnPostClickCallback {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.feeds_list)
    RecyclerView feedsList;
    @BindView(R.id.error_message)
    TextView errorMessage;
    private NewsFeedAdapter adapter;
    private NewsFeedView.NewsFeedPresenter newsFeedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("Soko News");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setSupportActionBar installs its own navigation listener. This one, set afterwards,
        // replaces it and closes the screen directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsFeedPresenter = new NewsFeedPresenterImpl(this);
        adapter = new NewsFeedAdapter();
        feedsList.setLayoutManager(new LinearLayoutManager(this));
        feedsList.setAdapter(adapter);

        SokoAnalytics.getInstance().logPageView("News List screen", "");
        // The drawable goes in the top slot, so the icon sits above the message text.
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_error_outline_black_24dp);
        errorMessage.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        newsFeedPresenter.subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        newsFeedPresenter.unSubscribe();
    }

    @Override
    public void onFeedLoaded(List<Post> posts) {
        Log.d("FeedsActivity", "onFeedLoaded: " + posts);
        // The activity is handed over as the click callback with each list, and taps come back
        // through onPostClick.
        adapter.swapData(posts, this);
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void onPostClick(Post post) {
        Intent readerIntent = new Intent(this, PostReaderActivity.class);
        // The post travels as an intent extra, which PostReaderActivity reads under the same key.
        readerIntent.putExtra(PostReaderActivity.POST_EXTRA_KEY, post);
        startActivity(readerIntent);
    }

    @Override
    public void onError(String errorMsg) {
        // An error shows only while the list is empty, so a failed refresh keeps earlier posts on
        // screen.
        if (adapter.getItemCount() > 0) {
            /*already has data? do nothing*/
        } else {
            errorMessage.setText(errorMsg);
            // The message starts transparent and 50 pixels lower, then fades in and slides up into
            // place over one second.
            errorMessage.setAlpha(0.0f);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setTranslationY(50);
            errorMessage.animate().translationY(0).alpha(1.0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(1000).start();
        }
    }
}
