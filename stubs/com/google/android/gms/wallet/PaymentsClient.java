// Billing stand-in for the Google Pay API: unpaid (not ready, the sheet cancels) unless a test sets paidWith.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    public static PaymentData paidWith;

    /**
     * The request is ignored; readiness follows paidWith alone.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(paidWith != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return paidWith != null ? Tasks.forResult(paidWith) : Tasks.forException(new ApiException(Status.RESULT_CANCELED));
    }
}
