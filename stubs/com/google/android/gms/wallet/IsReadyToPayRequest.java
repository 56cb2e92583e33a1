// Billing stand-in for the Google Pay API.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
