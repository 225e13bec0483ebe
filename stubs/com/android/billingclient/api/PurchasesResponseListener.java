// Stand-in for Google Play Billing Library (not served here): hears a queryPurchasesAsync answer.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
