package com.welneza.android.core.models

/**
 * A production cost entry that plugs into the transaction model as a credit: isDebit always
 * returns false, the Double amount is narrowed to Float, the Long id is cut to Int by toInt, and
 * setTimeUpdated does nothing.
 */
data class ProductionCost(private val id: Long, val name: String, val desc: String, private val transactionDate: Long, val amount: Double): Transaction(), BaseModel {
    override fun setTimeUpdated(time: Long) {

    }

    override fun getTransactionTime(): Long = transactionDate

    override fun getTransactionAmount(): Float = amount.toFloat()

    override fun getUId(): Int {
        return id.toInt()
    }

    override fun isDebit(): Boolean {
        return false
    }
}
