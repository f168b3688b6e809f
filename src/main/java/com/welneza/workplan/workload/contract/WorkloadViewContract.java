/*
 * Declares the two sides of a workload screen: a presenter asked to load products, generate a
 * workplan or fetch an order, and a view that receives progress, results, errors and the order to
 * open.
 */
package com.welneza.workplan.workload.contract;

import android.content.Context;

import java.util.List;

public final class WorkloadViewContract {

    public interface View {

        void showProgress(boolean showProgress, int type);

        void onWorkplanLoad(List workplans);

        void onError(int type, String message);

        void onProductLoad(List products);

        void openOrder(String orderId, String workplanId, Long productId);
    }

    public interface Presenter {

        void getProducts(Context context);

        void generateWorkplan(Context context);

        void getOrder(String orderId, String workplanId, Context context);
    }
}
