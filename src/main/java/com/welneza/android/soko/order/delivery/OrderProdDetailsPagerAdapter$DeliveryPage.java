/*
 * Holds the list and empty-text views of the deliveries page, filled in by its view binding.
 */
package com.welneza.android.soko.order.delivery;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welneza.android.soko.R;

class OrderProdDetailsPagerAdapter$DeliveryPage {
  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.tv_empty)
  TextView tvEmpty;
}
