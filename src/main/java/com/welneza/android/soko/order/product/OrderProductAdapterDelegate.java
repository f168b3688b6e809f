/*
 * Builds and binds the rows of an order's product list. OrderProductAdapterDelegate creates
 * ProductViewholder rows and hands each the click callback it holds at that moment. The holder
 * fills price, quantity, delivery state and image from an OrderProduct, and reports image or specs
 * taps by the position stored in view tags. HorizontalLinearLayoutManager sizes each child of a
 * horizontal list to a computed width with equal margins.
 */
package com.welneza.android.soko.order.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.api.GlideApp;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.models.Product;
import com.welneza.android.soko.R;

import java.text.DecimalFormat;
import java.util.List;

public class OrderProductAdapterDelegate extends AdapterDelegate<OrderProduct> {
    /**
     * Returned by getViewType so a delegate manager can match this delegate to the adapter's item
     * view type.
     */
    private int viewType;
    private ProductClickCallback productClickCallback;

    @Override
    public int getViewType() {
        return viewType;
    }

    public void setClickListener(ProductClickCallback callback) {
        productClickCallback = callback;
    }

    /**
     * A horizontal LinearLayoutManager that forces every child to one width, so that visibleItems
     * items fit, less a peek fraction and capped by maxWidth. The margin is half of
     * activity_vertical_margin on all four sides.
     */
    public static class HorizontalLinearLayoutManager extends LinearLayoutManager {
        private int visibleItems = 1;
        private float peekFactor;
        private int margin;
        private int maxWidth;

        public HorizontalLinearLayoutManager(Context context, int visibleItems, int maxWidth, float peekFactor) {
            super(context);
            setOrientation(LinearLayoutManager.HORIZONTAL);
            setReverseLayout(false);
            this.visibleItems = visibleItems;
            this.peekFactor = peekFactor;
            margin = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) / 2;
            this.maxWidth = maxWidth;
        }

        /**
         * With a width of 1000, visibleItems 2 and peekFactor 0.1, sizeByWidth is 500 and the
         * result is 500 - 50 = 450. A maxWidth of 400 would cap it at 400, while a maxWidth of 0
         * or less means no cap. visibleItems must be nonzero or the division throws, and before
         * layout getWidth() is 0, giving 0.
         */
        int calculateItemSize() {
            int sizeByWidth = getWidth() / visibleItems;
            int sizeByPeekWidth = sizeByWidth - (int) (sizeByWidth * peekFactor);
            if (maxWidth > 0 && sizeByPeekWidth > maxWidth) sizeByPeekWidth = maxWidth;
            return sizeByPeekWidth;
        }

        /**
         * A false result makes RecyclerView rebuild the child's params through
         * generateLayoutParams. This way a child whose width no longer matches the computed size
         * is resized.
         */
        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
            int widthPX = calculateItemSize();
            return super.checkLayoutParams(lp) && lp.width == widthPX;
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(lp);
            int widthPX = calculateItemSize();
            layoutParams.width = widthPX;
            layoutParams.setMargins(margin, margin, margin, margin);
            return layoutParams;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Same sizing as generateLayoutParams, for children that arrive without params.
            RecyclerView.LayoutParams layoutParams = super.generateDefaultLayoutParams();
            int widthPX = calculateItemSize();
            layoutParams.width = widthPX;
            layoutParams.setMargins(margin, margin, margin, margin);
            return layoutParams;
        }
    }

    public OrderProductAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public BaseRecyclerViewHolder<OrderProduct> createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The callback is copied into the holder here, so calling setClickListener later does not
        // reach holders that already exist.
        ProductViewholder holder = new ProductViewholder(inflater.inflate(R.layout.po_products_progress_single_product, parent, false));
        holder.setProductClickCallbacks(productClickCallback);
        return holder;
    }

    @Override
    public boolean isForViewType(List list, int pos) {
        return list.get(pos) instanceof OrderProduct;
    }

    static class ProductViewholder extends BaseRecyclerViewHolder<OrderProduct> implements View.OnClickListener {
        @BindView(R.id.iv_item_image)
        ImageView ivItemImage;

        @BindView(R.id.tv_item_title)
        TextView tvItemTitle;

        @BindView(R.id.tv_item_qty)
        TextView tvItemQty;

        @BindView(R.id.tv_item_total)
        TextView tvItemTotal;

        @BindView(R.id.tv_view_specs)
        View tvViewSpecs;

        @BindView(R.id.units_pending_layout)
        View unitsPendingLayout;

        @BindView(R.id.tv_units_pending)
        TextView tvUnitsPending;

        @BindView(R.id.tv_delivery_status)
        TextView tvUnitsPendingStatus;

        private ProductClickCallback productClickCallback;

        /**
         * Only the image and the specs view get click listeners; taps elsewhere on the row are not
         * handled.
         */
        ProductViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivItemImage.setOnClickListener(this);
            tvViewSpecs.setOnClickListener(this);
        }

        void setProductClickCallbacks(ProductClickCallback callbacks) {
            this.productClickCallback = callbacks;
        }

        @Override
        public void bind(OrderProduct data) {
            super.bind(data);

            // "#,###" groups thousands and drops fractions by rounding: 4500.6 shows as "4,501".
            DecimalFormat formatter = new DecimalFormat("#,###");
            Product product = data.getProduct();
            // A positive pending count shows the number with "Pending"; zero or less hides the
            // count and shows "Delivered".
            if(data.getUnitsPendingDelivery() > 0){
                tvUnitsPending.setVisibility(View.VISIBLE);
                tvUnitsPending.setText(String.valueOf(data.getUnitsPendingDelivery()));
                tvUnitsPendingStatus.setText("Pending");
            }else {
                tvUnitsPending.setVisibility(View.GONE);
                tvUnitsPendingStatus.setText("Delivered");
            }
            tvItemTitle.setText(product.getItem_name());
            String qtyStr = data.getOrder_quantity() + " ordered at " + formatter.format(data.getUnit_price()) + " per unit";
            // Quantity 3 at unit price 1500 gives "3 ordered at 1,500 per unit" and a total of
            // "Ksh. 4,500".
            float totalPriceBeforeDiscount = data.getUnit_price() * data.getOrder_quantity();
            tvItemQty.setText(qtyStr);
            tvItemTotal.setText("Ksh. " + formatter.format(totalPriceBeforeDiscount));
            String img = product.getImage();
            // Glide loads the image URL into the view, resized to 96 by 96 pixels.
            GlideApp.with(ivItemImage.getContext()).load(img).override(96, 96).into(ivItemImage);
        }

        @Override
        public void onClick(View v) {
            // Positions come from tags set by ProductAdapter.onBindViewHolder: the image case
            // reads the row's itemView tag and the specs case reads tvViewSpecs' own tag. A
            // missing callback makes the tap do nothing.
            switch (v.getId()) {
                case R.id.iv_item_image:
                    if (productClickCallback != null)
                        productClickCallback.onProductClicked((Integer) itemView.getTag());
                    break;

                case R.id.tv_view_specs:
                    if (productClickCallback != null)
                        productClickCallback.onProductViewSpecsClicked((Integer) v.getTag());
                    break;

                default:
            }
        }
    }

    /**
     * Both methods receive the adapter position stored in the tapped row's tags.
     */
    public interface ProductClickCallback {
        void onProductClicked(int pos);

        void onProductViewSpecsClicked(int pos);
    }
}
