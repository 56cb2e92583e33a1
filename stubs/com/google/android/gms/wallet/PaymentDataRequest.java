// Billing stand-in for the Google Pay API.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
