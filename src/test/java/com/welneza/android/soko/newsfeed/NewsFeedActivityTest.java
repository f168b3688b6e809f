/*
 * Checks the news feed in two ways. The first test loads posts through the real screen and then
 * opens one in the reader. The second calls the adapter directly to check how a post's attachments
 * decide whether the hero image is shown. Before each test the server is started and the database
 * instance is created, because this class runs with the plain Robolectric runner.
 */
package com.welneza.android.soko.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.blog.Post;
import com.welneza.android.soko.R;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The news screen lists the blog's posts from the stand-in server, and a tapped post opens in the
 * reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewsFeedActivityTest {

    @Before
    public void setUp() {
        // Started before each test, so every test reads the same set of posts.
        TestServer.start();
        // The database instance is created before the screen needs it.
        SokoDb.Companion.createInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsPostsAndOpensOne() throws InterruptedException {
        NewsFeedActivity activity = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feeds_list);
        // Polls for up to 20 seconds, idling the main looper and then sleeping 10 ms, until three
        // rows are laid out. The sleep gives background network work real time to finish.
        for (long end = System.currentTimeMillis() + 20_000;
             list.getChildCount() < 3 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The assertion uses the adapter count, not just the laid-out rows, so the list holds
        // exactly the server's three posts.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("New orders for the holiday season", title.getText().toString());
        // the server's "2024-05-20 09:00:00", as the list shows dates
        assertEquals("20 May, 2024",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());

        list.getChildAt(0).performClick();
        // The tap must start PostReaderActivity, whose intent is then used to build the reader.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is built from the tap's intent, so it shows the post that was passed in.
        PostReaderActivity readerActivity = Robolectric.buildActivity(PostReaderActivity.class, reader).setup().get();
        assertEquals("New orders for the holiday season",
                ((TextView) readerActivity.findViewById(R.id.tv_post_title)).getText().toString());
        assertTrue(((TextView) readerActivity.findViewById(R.id.tv_post_content)).getText().toString()
                .contains("totes, sandals and baskets"));
    }

    @Test
    public void aRecycledRowShowsTheHeroForAPostWithAnAttachment() {
        NewsFeedActivity activity = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        // %s is the attachments value. The two posts are identical except that one has an empty
        // attachments array and the other has an array with one empty object.
        String post = "{\"title\":\"Post\",\"content\":\"<p>Text</p>\",\"date\":\"2024-05-20 09:00:00\","
                + "\"categories\":[],\"attachments\":%s}";
        NewsFeedAdapter adapter = new NewsFeedAdapter();
        adapter.swapData(Arrays.asList(new Gson().fromJson(String.format(post, "[]"), Post.class),
                new Gson().fromJson(String.format(post, "[{}]"), Post.class)), p -> { });
        // Calls onCreateViewHolder directly with view type 0 and the screen's list as parent. This
        // one holder is reused for both binds below.
        BaseRecyclerViewHolder row = adapter.onCreateViewHolder(activity.findViewById(R.id.feeds_list), 0);

        // Position 0 is the post without attachments, so the hero is hidden.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.hero).getVisibility());
        // the same row, bound again as a recycled one
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.hero).getVisibility());
    }
}
