/*
 * Shows the list of policy documents with pull-to-refresh and opens a document when its row is
 * tapped. Once the view exists it builds a Presenter and an Adapter; the presenter loads documents
 * on every resume and every pull, and hands them back through onDocsLoad, which swaps them into
 * the adapter and stops the refresh spinner. A tap replaces this fragment with a DocView for that
 * document.
 */
package com.welneza.android.soko.docs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.soko.R;

import java.util.List;

public class DocListFragment extends Fragment implements Contract$DocListView, Adapter.ClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = DocListFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private Adapter adapter;
    private Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_policy_doc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Presenter and adapter are made here, with each new view, and onResume relies on
        // presenter already being set, since onViewCreated runs before it.
        presenter = new Presenter(UserDataManager.getInstance(), this);
        adapter = new Adapter();
        adapter.addClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        presenter.loadDocs(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume also shows updated signed states after coming back from a
        // DocView.
        presenter.loadDocs(getContext());
    }

    @Override
    public void onDocsLoad(List<PolicyDoc> data) {
        adapter.swapData(data);
        // The spinner is stopped only when a list arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDocClick(PolicyDoc doc) {
        DocView docView = DocView.newInstance(doc);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_wrapper, docView, DocView.class.getSimpleName());
        // Putting the swap on the back stack lets Back bring the list back.
        ft.addToBackStack(null);
        ft.commit();
    }
}
