/*
 * Converts a GraphQL checkout-requests response into InventoryCheckoutRequest models, one for each
 * edge whose node is present, and skips edges with a null node.
 */
package com.welneza.android.core.api.datamanager.remote

import com.apollographql.apollo.api.Response
import com.welneza.android.core.api.MaterialCheckoutRequestsQuery
import com.welneza.android.core.models.InventoryCheckoutRequest
import rx.functions.Func1

internal object CheckoutRequestsMapper : Func1<Response<MaterialCheckoutRequestsQuery.Data>,
        List<InventoryCheckoutRequest>> {
    override fun call(response: Response<MaterialCheckoutRequestsQuery.Data>): List<InventoryCheckoutRequest> {
        return response.data()!!.checkout()!!.edges()
            .filter { it.node() != null }
            .map {
                val node = it.node()!!
                InventoryCheckoutRequest(
                    node.pk()!!,
                    node.dateCreated(), node.product().id().toInt(),
                    node.product().name(), node.quantityRequested()
                ).apply {
                    // The approved quantity is the sum of the quantities of all workshop sales
                    // linked to the request. For example, sales of 2 and 3 give qtyApproved 5, and
                    // no sales give 0.
                    var qty = 0
                    node.workshopsaleSet()!!.edges().forEach {
                        qty += it.node()!!.quantity().toInt()
                    }
                    qtyApproved = qty
                    status = node.status().rawValue()
                    // The unit of measure comes from the first technical specification. A null
                    // list, an empty list or a missing unit all fall back to "Unit".
                    productUnitMeasurement = node.product().productTechnicalSpecifications()
                        ?.let { specs ->
                            specs.firstOrNull()?.unitMeasurement()?.name() ?: "Unit"
                        } ?: "Unit"
                }
            }
    }
}
