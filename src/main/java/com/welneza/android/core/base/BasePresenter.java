/*
 * Presenter contract adding subscribe with a Context and a matching unSubscribe.
 */
package com.welneza.android.core.base;

import android.content.Context;

public interface BasePresenter extends Presenter {

	void subscribe(Context context);

	void unSubscribe();

}
