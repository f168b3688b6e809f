/*
 * Holds the specification page's single text view.
 */
package com.welneza.android.soko.order.delivery;

import android.widget.TextView;

import butterknife.BindView;

import com.welneza.android.soko.R;

class OrderProdDetailsPagerAdapter$SpecPage {
  @BindView(R.id.tv_specification)
  TextView tvSpec;
}
