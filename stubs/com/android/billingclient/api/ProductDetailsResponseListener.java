// Stand-in for Google Play Billing Library (not served here): hears a queryProductDetailsAsync answer.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
