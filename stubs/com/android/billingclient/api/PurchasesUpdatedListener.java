// Stand-in for Google Play Billing Library (not served here): hears how a billing flow ended (list null unless paid).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
