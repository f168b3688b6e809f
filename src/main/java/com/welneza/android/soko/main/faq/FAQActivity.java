/*
 * Shows a scrolling list of question-and-answer pairs. onCreate binds the views, sets up the
 * toolbar with an up arrow, attaches an empty FAQAdapter to the RecyclerView and creates the
 * presenter. Each onResume asks the presenter to load the pairs, which come back through onQAsLoad
 * and are handed to the adapter. The progress and error callbacks do nothing here.
 */
package com.welneza.android.soko.main.faq;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.models.QuestionAnswerModel;
import com.welneza.android.soko.R;

import java.util.ArrayList;

public class FAQActivity extends AppCompatActivity implements FAQContract$FAQView {

    private final String TAG = FAQActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    private FAQAdapter adapter;
    private FAQPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Binding must follow setContentView so that recyclerView and toolBar are non-null before
        // the steps below use them.
        ButterKnife.bind(this);
        SokoAnalytics.getInstance().logPageView(FAQActivity.class.getSimpleName(), "");
        setSupportActionBar(toolBar);
        setTitle("Frequently Asked Questions");
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first. Taps
        // on the up arrow reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new FAQAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter = new FAQPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt and swapped into the adapter each time the
        // screen comes back to the foreground.
        presenter.subscribe(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void onQAsLoad(ArrayList<QuestionAnswerModel> data) {
        Log.d(TAG, "loadFaqStrings: data=" + data);
        adapter.swapData(data);
    }

    @Override
    public void showProgress(boolean show) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the up arrow, and the call still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
