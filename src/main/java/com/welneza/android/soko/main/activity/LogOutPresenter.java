package com.welneza.android.soko.main.activity;

import com.welneza.android.core.base.BasePresenter;

/**
 * Declares no members of its own beyond BasePresenter.
 */
public interface LogOutPresenter extends BasePresenter {
}
