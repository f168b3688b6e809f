/*
 * Lets a pager adapter pass each page's position and root view for setup.
 */
package com.welneza.android.soko.main;

import android.view.View;

public interface PagerListHelper {
    void getRecyclerView(int position, View rootView);
}
