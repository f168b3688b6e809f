/*
 * Reads the Post from the launching intent and formats its date with PrettyDate.getDate, then
 * DataFormatter.formatDate. It renders the content as HTML with clickable links. The toolbar's
 * navigation button just finishes the activity.
 */
package com.welneza.android.soko.newsfeed;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welneza.android.core.models.blog.Post;
import com.welneza.android.core.utils.DataFormatter;
import com.welneza.android.core.utils.PrettyDate;
import com.welneza.android.soko.R;

/**
 * Shows one blog post, passed as a Serializable extra under POST_EXTRA_KEY: its title, date and
 * HTML content.
 */
public class PostReaderActivity extends AppCompatActivity {

    public static String POST_EXTRA_KEY = "post_extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setTitle comes after setSupportActionBar, so the title is shown on the toolbar.
        setTitle("Soko News");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity needs this extra: with none, post is null and reading its title throws.
        Post post = (Post) getIntent().getSerializableExtra(POST_EXTRA_KEY);
        ((TextView) findViewById(R.id.tv_post_title)).setText(post.getTitle());
        ((TextView) findViewById(R.id.tv_post_date))
                .setText(DataFormatter.formatDate(PrettyDate.getDate(post.getDate())));
        TextView content = findViewById(R.id.tv_post_content);
        // Html.fromHtml turns the markup into styled text, with URL spans for links.
        content.setText(Html.fromHtml(post.getContent()));
        // LinkMovementMethod makes taps on those link spans open them; without it the links would
        // render but not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
