/*
 * Maps one stock-location edge to a RawMaterial. The product id, SKU and name come from the node's
 * inventory stock product, together with the node's sale price and quantity in stock.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.GetMaterialListQuery
import com.welneza.android.core.models.RawMaterial
import rx.functions.Func1

internal object RawMaterialMapper : Func1<GetMaterialListQuery.Edge, RawMaterial> {
    override fun call(edge: GetMaterialListQuery.Edge): RawMaterial {
        // The unit comes from the first technical specification. An empty specification list, or a
        // first entry with no unit measurement, gives "Unit".
        return RawMaterial(
            edge.node()!!.inventorystock().product().id().toInt(),
            edge.node()!!.inventorystock().product().sku(),
            edge.node()!!.inventorystock().product().name(),
            edge.node()!!.salePrice(),
            if (edge.node()!!.inventorystock().product().productTechnicalSpecifications()!!
                    .isEmpty()
            ) "Unit"
            else if (edge.node()!!.inventorystock().product().productTechnicalSpecifications()!![0].unitMeasurement() == null) "Unit"
            else edge.node()!!.inventorystock().product().productTechnicalSpecifications()!![0].unitMeasurement()!!.name(),
            edge.node()!!.quantityInStock()
        )
    }

}
