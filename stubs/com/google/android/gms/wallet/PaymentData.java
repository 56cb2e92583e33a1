// Billing stand-in for the Google Pay API: payment data as JSON, in the sheet's result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public static PaymentData getFromIntent(Intent data) {
        // A missing extra gives null JSON here; Google Pay returns null.
        return fromJson(data.getStringExtra("paymentData"));
    }

    public String toJson() {
        return json;
    }
}
