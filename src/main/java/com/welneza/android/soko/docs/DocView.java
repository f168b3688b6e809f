/*
 * Shows one policy document's text and lets the user sign it once the text has been read to the
 * end. The document comes in the fragment arguments; scroll and layout listeners on the ScrollView
 * compare the content's bottom with the visible bottom and reveal the sign card once the end is
 * reached. Tapping sign, or Retry after an error, runs the nested Presenter, which signs the
 * document for the user's workshop, fetches the document again and reports back through the
 * Contract$DocView callbacks. Listeners and the pending request are dropped in onDestroyView.
 */
package com.welneza.android.soko.docs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.core.utils.Utils;
import com.welneza.android.soko.R;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DocView extends Fragment implements View.OnClickListener, Contract$DocView {
    private final String TAG = DocView.class.getSimpleName();

    @BindView(R.id.tv_doc_txt)
    TextView tvDocTxt;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.cd_holder)
    CardView cdHolder;
    @BindView(R.id.tv_sign_doc)
    TextView tvSignDoc;
    @BindView(R.id.sign_view_holder)
    LinearLayout signViewHolder;
    @BindView(R.id.tc_signed_badge)
    TextView tcSignedBadge;

    /**
     * Set from the arguments in onViewCreated and replaced by the fetched copy after a successful
     * sign.
     */
    private PolicyDoc policyDoc;
    private Presenter presenter;
    /**
     * Holds the latest dialog so showProgress(false) can dismiss it.
     */
    private ProgressDialog progressDialog;

    // Shows the sign card once the document has been scrolled to the end
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        public void onScrollChanged() {
            // The first child is the scrolled content, and diff is how far its bottom lies below
            // the visible bottom: with content bottom 2400, height 1000 and scrollY 1400, diff is
            // 0 and the card shows; at scrollY 1000 diff is 400 and nothing changes.
            View view = (View) scrollView.getChildAt(0);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                    .getScrollY()));

            // The card is never hidden again here, so once shown it stays for the life of this
            // view.
            if (diff <= 0) {
                cdHolder.setVisibility(View.VISIBLE);
                showSignView(policyDoc);
            }
        }
    };

    // A doc that fits on one screen never scrolls, so its end is also checked after each layout
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            scrollChangedListener.onScrollChanged();
        }
    };

    /**
     * The document travels in the arguments under "doc_extra", which onViewCreated reads back, so
     * it is still there when the fragment is recreated.
     */
    public static DocView newInstance(PolicyDoc policyDoc) {
        Bundle args = new Bundle();
        args.putParcelable("doc_extra", policyDoc);
        DocView view = new DocView();
        view.setArguments(args);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_doc_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        presenter = new Presenter(UserDataManager.getInstance(), this);
        Bundle args = getArguments();
        policyDoc = args.getParcelable("doc_extra");

        // The body is parsed as HTML, so its tags become formatting in the text view.
        tvDocTxt.setText(Html.fromHtml(policyDoc.getBody()));
        tvSignDoc.setOnClickListener(this);

        // Added here and removed in onDestroyView, while the view is still in the window.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sign_doc) {
            presenter.signDoc(getContext(), policyDoc.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same listener objects that were added must be removed, and the presenter cancels its
        // pending sign request so its callbacks no longer reach this view.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        presenter.unSubscribe();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // policyDoc is already set here, because onViewCreated runs before onActivityCreated; the
        // cast expects the host to be an AppCompatActivity with an action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(policyDoc.getTitle());
    }

    /**
     * Chooses between the sign controls and the signed badge from the document's signed flag; it
     * only sets visibility inside the card, which the scroll check reveals.
     */
    private void showSignView(PolicyDoc policyDoc) {
        Log.d(TAG, "showSignView: " + policyDoc);
        if (policyDoc.isSigned()) {
            signViewHolder.setVisibility(View.GONE);
            tcSignedBadge.setVisibility(View.VISIBLE);
        } else {
            signViewHolder.setVisibility(View.VISIBLE);
            tcSignedBadge.setVisibility(View.GONE);
        }


    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // A new dialog is made on every show.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Signing document");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDocSigned(PolicyDoc policyDoc) {
        Log.d(TAG, "onDocSigned: ");
        // Keeping the fetched copy means later scroll checks and retries see its signed state.
        this.policyDoc = policyDoc;
        showSignView(this.policyDoc);
    }

    @Override
    public void onError(String message) {
        // The message stays until acted on; Retry signs again with the document held at the time
        // of the tap.
        Snackbar snackbar = Snackbar.make(tvDocTxt, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.signDoc(view.getContext(), policyDoc.getId());
            }
        });
        snackbar.show();
    }


    /**
     * Runs the sign request for DocView; inside DocView this nested class hides the package's
     * top-level Presenter of the same name.
     */
    static class Presenter {
        private final String TAG = Presenter.class.getSimpleName();
        private final UserDataManager userDataManager;
        private final Contract$DocView view;
        /**
         * Only the latest sign request is kept, for cancelling in unSubscribe.
         */
        private Subscription signSubscription;

        public Presenter(UserDataManager userDataManager, Contract$DocView view) {
            this.userDataManager = userDataManager;
            this.view = view;
        }

        void signDoc(Context context, int policyDocID) {
            // Takes the first emitted workshop, signs the document with that workshop's id parsed
            // as an int, then fetches the document again so the result carries its updated state.
            // The progress dialog shows on subscribe and hides after success or error, and the
            // result or error is delivered on the main thread.
            signSubscription = userDataManager.getWorkshopDetails()
                    .first()
                    .flatMapSingle(new Func1<WorkshopDetailsQuery.Workshop, Single<PolicyDoc>>() {
                        @Override
                        public Single<PolicyDoc> call(WorkshopDetailsQuery.Workshop workshop) {
                            return userDataManager.signDoc(context, Integer.parseInt(workshop.id()), policyDocID, true)
                                    .andThen(userDataManager.getPolicyDoc(context, policyDocID));
                        }
                    })
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showProgress(true);
                        }
                    })
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            view.showProgress(false);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PolicyDoc>() {
                        @Override
                        public void call(PolicyDoc policyDoc) {
                            view.onDocSigned(policyDoc);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            Log.e(TAG, "call: " + throwable);
                            // The error is turned into a message for the snackbar, whose Retry
                            // calls signDoc again.
                            view.onError(Utils.INSTANCE.generateErrorMessage(throwable));
                        }
                    });
        }

        /**
         * Does nothing if no sign request has been started.
         */
        void unSubscribe() {
            if (signSubscription != null) {
                signSubscription.unsubscribe();
            }
        }
    }
}
