package com.welneza.android.soko.order;

import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.OrderCompat;
import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.Transaction;
import com.welneza.android.core.models.WorkshopSaleDeduction;

import java.util.List;

/**
 * Summary rows of the order page: what has been paid against an order and what is still owed,
 * and how its deliveries fared.
 */
public class OrderDetailSummary {

    /**
     * The order value is the sum of quantity times unit price over the order's products.
     */
    public static PaymentSummary generatePaymentSummary(OrderCompat orderCompat) {
        float unitTotal = 0;
        for (OrderProduct p : orderCompat.getProducts()) {
            unitTotal += p.getOrder_quantity() * p.getUnit_price();
        }
        return new PaymentSummary(unitTotal, orderCompat.getPayments(),
                orderCompat.getLoanRepayments(), orderCompat.getSaleDeductions());
    }

    /**
     * Payments, loan repayments and sale deductions taken from the order's pay all count as paid.
     */
    public static class PaymentSummary {
        private final float orderValue;
        private final float paid;

        public PaymentSummary(float unitTotal, List<Payment> payments,
                              List<LoanRepayment> loanRepayments,
                              List<WorkshopSaleDeduction> saleDeductions) {
            this.orderValue = unitTotal;
            this.paid = sum(payments) + sum(loanRepayments) + sum(saleDeductions);
        }

        private static float sum(List<? extends Transaction> transactions) {
            float total = 0;
            for (Transaction t : transactions) {
                total += t.getTransactionAmount();
            }
            return total;
        }

        public float getPaid() {
            return paid;
        }

        /**
         * Negative when the order has been overpaid.
         */
        public float getOwed() {
            return orderValue - paid;
        }

        public float getOrderValue() {
            return orderValue;
        }
    }

    public static class DeliverySummary {
        private final float totalDelivered;
        private final float totalRejected;
        private final float rejectionRate;

        public DeliverySummary(float totalDelivered, float totalRejected, float rejectionRate) {
            this.totalDelivered = totalDelivered;
            this.totalRejected = totalRejected;
            this.rejectionRate = rejectionRate;
        }

        public float getTotalDelivered() {
            return totalDelivered;
        }

        public float getTotalRejected() {
            return totalRejected;
        }

        public float getRejectionRate() {
            return rejectionRate;
        }
    }
}
