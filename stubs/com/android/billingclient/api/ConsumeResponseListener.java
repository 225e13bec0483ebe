// Stand-in for Google Play Billing Library (not served here): hears a consumeAsync answer.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
