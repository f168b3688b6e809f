/*
 * Adapter that lists order products under a single header row and lets the user raise each
 * product's submitted quantity through a number picker dialog. swapData supplies the products and
 * a map of existing entries keyed by order-product id. Each row shows the submitted quantity from
 * the map, or 0, against the ordered quantity. A confirmed new value is not stored here; it is
 * emitted on quantityChangedSubject as an adapter position paired with a fresh Vicentry.
 * updateVicSuccess stores an entry and redraws its row, while resetItemAtPosition redraws a row
 * from the map as it stands.
 */
package com.welneza.android.soko.checkin;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.models.VicOrderProductsWrapper;
import com.welneza.android.core.models.Vicentry;
import com.welneza.android.soko.R;
import com.welneza.android.soko.widget.NumberPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.subjects.PublishSubject;

public class ProductProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = ProductProgressAdapter.class.getSimpleName();
    /**
     * Product rows map to this list at index position minus 1, since position 0 is the header.
     */
    private List<OrderProduct> internalStateItems;
    private PublishSubject<Pair<Integer, Vicentry>> quantityChangedSubject;
    /**
     * bind looks entries up by OrderProduct id, while updateVicSuccess keys them by purchase order
     * product id, so the two ids must agree for a saved entry to show.
     */
    private HashMap<Integer, Vicentry> productVicMap;

    public ProductProgressAdapter() {
        quantityChangedSubject = PublishSubject.create();
    }

    /**
     * Expects a non-null wrapper; a null product list leaves the adapter with no rows at all,
     * header included.
     */
    public void swapData(VicOrderProductsWrapper vicOrderProductsWrapper) {
        internalStateItems = vicOrderProductsWrapper.getOrderProducts();
        productVicMap = vicOrderProductsWrapper.getProductVicMap();
        notifyDataSetChanged();
    }

    public HashMap<Integer, Vicentry> getProductVicMap() {
        return productVicMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is returned only for position 0, the header; every other position gets a
        // product row.
        if (viewType == 0) {
            return new ProductProgressTitleVH(inflater.inflate(R.layout.product_item_progress_header,
                    parent, false));
        }
        return new ProductProgressViewHolder(inflater.inflate(R.layout.product_item_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ProductProgressViewHolder productProgressViewHolder = (ProductProgressViewHolder) holder;
            // Shifts past the header, so position 1 binds the first product and position 3 the
            // third.
            productProgressViewHolder.bind(internalStateItems.get(position - 1));
        }
    }

    /**
     * Rebinding restores the row's text from productVicMap, undoing the value the dialog wrote
     * into etQuantityDone.
     */
    void resetItemAtPosition(int position) {
        notifyItemChanged(position);
    }

    void updateVicSuccess(int position, Vicentry vicentry) {
        Log.d(TAG, "updateVicSuccess: " + position + "::" + vicentry.getPurchaseOrderProductId() +
                "::" + vicentry.getQuantitySubmitted());
        // Stores the entry before rebinding, so bind reads the new submitted quantity from the
        // map.
        productVicMap.put(vicentry.getPurchaseOrderProductId(), vicentry);
        notifyItemChanged(position);
    }

    /**
     * Three products give four rows; with no product list there are no rows, not even the header.
     */
    @Override
    public int getItemCount() {
        // Plus 1 for header
        return internalStateItems != null ? internalStateItems.size() + 1 : 0;
    }

    PublishSubject<Pair<Integer, Vicentry>> getQuantityChangedSubject() {
        return quantityChangedSubject;
    }

    /**
     * Completes the subject; in RxJava 1 a completed PublishSubject ignores later onNext calls, so
     * picker confirmations made after this reach no subscriber.
     */
    void endSubject() {
        quantityChangedSubject.onCompleted();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    class ProductProgressViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName;
        TextView etQuantityDone;
        TextView tvTotalQuantities;
        ConstraintLayout constraintLayout;
        NumberPicker numberPicker;

        ProductProgressViewHolder(View view) {
            super(view);
            constraintLayout = view.findViewById(R.id.constraintLayout);
            tvProductName = view.findViewById(R.id.tvProductName);
            etQuantityDone = view.findViewById(R.id.etQuantityDone);
            tvTotalQuantities = view.findViewById(R.id.tvTotalQuantities);
        }

        // Bind this view holder to order product data
        final void bind(OrderProduct orderProduct) {
            // The row shows 0 done when there is no map or no entry for this product.
            Vicentry clientEntryForProduct = productVicMap != null ? productVicMap.get(orderProduct.getId()) : null;
            tvProductName.setText(String.format(Locale.ENGLISH, "%s - %s", orderProduct.getProduct().getItem_sku(),
                    orderProduct.getProduct().getItem_name()));
            tvTotalQuantities.setText(String.format(Locale.ENGLISH, "/%d", orderProduct.getOrder_quantity()));
            etQuantityDone.setText(String.format(Locale.ENGLISH, "%d", clientEntryForProduct != null ?
                    clientEntryForProduct.getQuantitySubmitted() :
                    0));
            // Final copy captured by the click listener, so its value is fixed at bind time.
            final Vicentry currentVicEntry = clientEntryForProduct;
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh picker on each tap; the field is shared with the dialog
                    // callback below, which reads its value.
                    numberPicker = new NumberPicker(itemView.getContext());
                    if (currentVicEntry != null) {
                        // Set value picker to current value
                        numberPicker.setValue(currentVicEntry.getQuantitySubmitted());
                        // The minimum equals the quantity already submitted, so the picker cannot
                        // lower it; with no entry, no minimum is set here.
                        numberPicker.setMin(currentVicEntry.getQuantitySubmitted());
                    }
                    // The maximum is the ordered quantity, and the positive-button check repeats
                    // this bound.
                    numberPicker.setMax(orderProduct.getOrder_quantity());
                    new AlertDialog.Builder(v.getContext())
                            .setView(numberPicker)
                            .setPositiveButton(itemView.getContext().getString(R.string.update), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Handle the values
                                    if (numberPicker.getValue() > orderProduct.getOrder_quantity()) {
                                        Toast.makeText(itemView.getContext(), "The quantity of units" +
                                                " you entered is larger than the required units.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Compare with old value before making request if new value is different from the old value
                                    if (numberPicker.getValue() != Integer.parseInt(etQuantityDone.getText().toString())) {
                                        etQuantityDone.setText(String.format(Locale.ENGLISH, "%d",
                                                numberPicker.getValue()));
                                        // We make a copy of the current vicentry instead of changing it in place
                                        Vicentry clientVicEntry;
                                        if (currentVicEntry == null) { // Create a new object since the current item had no entry
                                            // With no earlier entry, a new one is built from the
                                            // picked value, this product's id and its order id.
                                            clientVicEntry = new Vicentry(numberPicker.getValue(), orderProduct.getId(), orderProduct.getOrderId());
                                        } else {
                                            clientVicEntry = currentVicEntry.createShadowCopy();
                                            clientVicEntry.setQuantitySubmitted(numberPicker.getValue());
                                        }
                                        // Emit the position and the new entry to subscribers
                                        quantityChangedSubject.onNext(Pair.create(getAdapterPosition(), clientVicEntry));
                                    }
                                }
                            }).create().show();
                }
            });
        }
    }

    private class ProductProgressTitleVH extends RecyclerView.ViewHolder {

        ProductProgressTitleVH(View view) {
            super(view);
        }
    }
}
