/*
 * View contract for toggling a progress indicator and reporting an error message.
 */
package com.welneza.android.core.base;

public interface BaseView {

	void showProgress(boolean show);

	void onError(String message);

}
