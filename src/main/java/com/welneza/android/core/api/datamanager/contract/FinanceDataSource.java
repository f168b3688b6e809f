package com.welneza.android.core.api.datamanager.contract;

import android.content.Context;

import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.WorkshopSaleDeduction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A source of the workshop's payments and deductions: the server, the local store, and the manager
 * over both.
 */
public interface FinanceDataSource {
    Observable<ArrayList<Payment>> getPayments(Context context);

    Observable<List<LoanRepayment>> getLoanRepayments(Context context);

    Observable<List<WorkshopSaleDeduction>> getWorkshopSalesDeductions(Context context);
}
