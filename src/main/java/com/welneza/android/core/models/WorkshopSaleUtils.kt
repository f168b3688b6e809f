/*
 * Turns one MaterialLoansQuery.WorkshopSale query result into a WorkshopSale model.
 * fromGraphqlQuery fills it field by field, using productFromQuery for the product and
 * repaymentsFromQuery for the payment list. Dates arrive as "yyyy-MM-dd" and are reformatted as
 * "dd MMMM, yyyy". Some absent fields get default values, while others use !!, so a null there
 * throws a NullPointerException.
 */
package com.welneza.android.core.models

import com.welneza.android.core.api.MaterialLoansQuery
import java.text.SimpleDateFormat

object WorkshopSaleUtils {

    /**
     * Format for dates received from backend
     */
    private val dateParseFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Format for dates requested by adapters
     */
    private val adapterDateFormatter = SimpleDateFormat("dd MMMM, yyyy")

    /**
     * The unit name comes from the first technical specification. It falls back to "items" if the
     * list is null or empty, or if any link in that chain is null.
     */
    private fun productFromQuery(sale: MaterialLoansQuery.WorkshopSale): WorkshopSaleProductDetails {
        return WorkshopSaleProductDetails(
            sale.product().id().toInt(), sale.product().sku(),
            sale.product().name(), sale.product().productTechnicalSpecifications()?.firstOrNull()?.unitMeasurement()?.name() ?: "items"
        )
    }

    /**
     * A null payment set gives an empty list. A payment with no order gets "-" for its order type
     * and code and -1 for its order ID.
     */
    private fun repaymentsFromQuery(sale: MaterialLoansQuery.WorkshopSale): List<WorkshopSaleDeduction> {

        return sale.workshopsalepaymentSet()?.map { payment ->
            WorkshopSaleDeduction().apply {
                id = payment.id().toInt()
                amount = payment.amount().toFloat()
                paymentMode = payment.paymentMode().rawValue().toLowerCase()
                orderType = payment.order()?.orderType() ?: "-"
                orderCode = payment.order()?.code() ?: "-"
                orderID = payment.order()?.id() ?: -1
                // Timestamp may carry a fractional part; only the whole seconds are kept
                dateCreatedTimestamp = payment.dateCreatedTimestamp()!!.substringBefore(".").toLong()
            }
        } ?: emptyList()
    }

    /**
     * A missing amountDue becomes -1.0 and a missing amountWrittenOff becomes 0.0. A missing
     * dateWrittenOff stays null and is only reformatted when present. Both formatters use the
     * default locale, so the month name follows it.
     */
    fun fromGraphqlQuery(sale: MaterialLoansQuery.WorkshopSale): WorkshopSale {
        return WorkshopSale(
            sale.wid()!!,
            productFromQuery(sale),
            sale.quantity(),
            sale.unitPrice(),
            sale.amount()!!,
            sale.amountDue() ?: -1.0,
            adapterDateFormatter.format(dateParseFormat.parse(sale.dateCreated())),
            sale.isWrittenOff!!,
            sale.amountWrittenOff() ?: 0.0,
            if (sale.dateWrittenOff() == null) sale.dateWrittenOff() else adapterDateFormatter.format(dateParseFormat.parse(sale.dateWrittenOff()!!)),
            sale.amountPaid()!!,
        repaymentsFromQuery(sale)
        )
    }
}
