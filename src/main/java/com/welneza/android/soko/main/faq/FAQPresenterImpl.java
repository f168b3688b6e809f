/*
 * Builds the FAQ list from paired string resources. The constructor records fifteen question and
 * answer id pairs. Each pair goes into qaMap for lookup and its question is appended to qOrder to
 * keep the order. subscribe resolves every pair through the given context and delivers the whole
 * list to the view in a single onQAsLoad call. unSubscribe has nothing to release.
 */
package com.welneza.android.soko.main.faq;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.models.QuestionAnswerModel;
import com.welneza.android.soko.R;

import java.util.ArrayList;

public class FAQPresenterImpl implements FAQContract$FAQPresenter {

    private final FAQContract$FAQView view;
    private final String TAG = FAQPresenterImpl.class.getSimpleName();
    /**
     * Maps a question string id to its answer string id.
     */
    private SimpleArrayMap<Integer, Integer> qaMap = new SimpleArrayMap<>();
    /**
     * Question string resource ids in the order they were put.
     */
    private final ArrayList<Integer> qOrder = new ArrayList<>();

    public FAQPresenterImpl(FAQContract$FAQView view) {
        putValues();
        this.view = view;
    }

    @Override
    public void subscribe(Context context) {
        loadFaqStrings(context);
    }

    private void loadFaqStrings(Context context) {

        ArrayList<QuestionAnswerModel> data = new ArrayList<>();
        // SimpleArrayMap iterates in key hash order. For Integer keys that is ascending resource
        // id, not the order of the put calls, so the put order is read from qOrder.
        for (int i = 0; i < qOrder.size(); i++) {
            final int qKeyIndex = qOrder.get(i);
            // Every id in qOrder was put together with an answer, so the qaMap lookup always finds
            // one.
            data.add(QuestionAnswerModel.generateFromStrings(context.getString(qKeyIndex), context.getString(qaMap.get(qKeyIndex))));
        }
        view.onQAsLoad(data);
    }

    private void putValues() {
        put(R.string.q1, R.string.a1);
        put(R.string.q2, R.string.a2);
        put(R.string.q3, R.string.a3);
        put(R.string.q4, R.string.a4);
        put(R.string.q5, R.string.a5);
        put(R.string.q6, R.string.a6);
        put(R.string.q7, R.string.a7);
        put(R.string.q8, R.string.a8);
        put(R.string.q9, R.string.a9);
        put(R.string.q10, R.string.a10);
        put(R.string.q11, R.string.a11);
        put(R.string.q12, R.string.a12);
        put(R.string.q13, R.string.a13);
        put(R.string.q14, R.string.a14);
        put(R.string.q15, R.string.a15);
    }

    /**
     * Putting the same question twice overwrites its answer in qaMap but lists it twice in qOrder,
     * so it would show twice with the later answer.
     */
    private void put(int question, int answer) {
        qaMap.put(question, answer);
        qOrder.add(question);
    }

    @Override
    public void unSubscribe() {

    }
}
