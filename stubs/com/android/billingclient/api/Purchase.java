// Stand-in for Google Play Billing Library (not served here): a completed purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final List<String> products;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
    }

    Purchase copy() {
        Purchase purchase = new Purchase(products.get(0), purchaseToken);
        purchase.acknowledged = acknowledged;
        return purchase;
    }

    public List<String> getProducts() {
        return products;
    }

    /** The stand-in's account only ever holds completed purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
