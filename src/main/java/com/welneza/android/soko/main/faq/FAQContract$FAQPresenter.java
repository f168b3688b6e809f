/*
 * Presenter type for the FAQ screen. It adds nothing to BasePresenter.
 */
package com.welneza.android.soko.main.faq;

import com.welneza.android.core.base.BasePresenter;

public interface FAQContract$FAQPresenter extends BasePresenter{
    }
