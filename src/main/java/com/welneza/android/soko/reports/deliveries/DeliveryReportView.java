/*
 * Delivery report view contract adding no methods beyond BaseView.
 */
package com.welneza.android.soko.reports.deliveries;

import com.welneza.android.core.base.BaseView;

public interface DeliveryReportView extends BaseView {
}
