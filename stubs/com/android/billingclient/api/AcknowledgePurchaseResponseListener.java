// Stand-in for Google Play Billing Library (not served here): hears an acknowledgePurchase answer.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
