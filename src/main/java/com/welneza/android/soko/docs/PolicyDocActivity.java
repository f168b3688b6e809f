/*
 * Hosts the policy document screens under a toolbar titled "Documents" whose home button acts as
 * Back. If the launching intent carries a document under "open_doc_extra", it opens that
 * document's DocView directly; otherwise it shows the DocListFragment. Each fragment is added only
 * when no fragment with its tag exists yet.
 */
package com.welneza.android.soko.docs;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.soko.R;

public class PolicyDocActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_doc);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Documents");

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("open_doc_extra")) {
            // After recreation the fragment manager restores the tagged fragment, so checking the
            // tag avoids adding a second copy.
            if (getSupportFragmentManager().findFragmentByTag(DocView.class.getSimpleName()) == null) {
                DocView fragment = DocView.newInstance(((PolicyDoc) getIntent().getExtras().getParcelable("open_doc_extra")));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_wrapper, fragment, DocView.class.getSimpleName());
                // Not added to the back stack, so Back from this first screen leaves the activity.
                ft.commit();
            }
        } else {
            if (getSupportFragmentManager().findFragmentByTag(DocListFragment.class.getSimpleName()) == null) {
                DocListFragment fragment = new DocListFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_wrapper, fragment, DocListFragment.class.getSimpleName());
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow pops a DocView back to the list or, with nothing on the back stack,
                // closes the activity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
