/*
 * Empty interface that BasePresenter extends as a shared presenter type.
 */
package com.welneza.android.core.base;

public interface  Presenter {
}
