/*
 * View side of the FAQ screen. Beyond BaseView, it receives the loaded question-and-answer list.
 */
package com.welneza.android.soko.main.faq;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.QuestionAnswerModel;

import java.util.ArrayList;

public interface FAQContract$FAQView extends BaseView{
        void onQAsLoad(ArrayList<QuestionAnswerModel> data);
    }
