// Stand-in for Google Play Billing Library (not served here): an in-memory Play account with a
// small catalogue. Every answer is posted to the main thread. Nothing is paid unless a test calls
// approveNextPurchase() or addOwnedPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /**
     * Only four of the library's response codes are defined here; their values match the
     * library's.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    // Product id -> formatted price; all are one-time (inapp) products.
    private static final Map<String, String> CATALOGUE = new HashMap<>();
    // The account's purchases not yet consumed, and the one-shot approval of the next flow.
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean approveNext;
    private static int tokenCount;

    static {
        CATALOGUE.put("coins_20", "$0.99");
        CATALOGUE.put("coins_50", "$1.99");
        CATALOGUE.put("coins_100", "$2.99");
        for (String id : new String[]{"cat_movies", "cat_cartoons", "cat_super_heroes", "cat_places",
                "cat_animals", "cat_nature", "cat_objects", "cat_food"}) {
            CATALOGUE.put(id, "$0.99");
        }
        CATALOGUE.put("cat_all", "$4.99");
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Has no effect here; every purchase this client creates is already PURCHASED.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Test hook: the next billing flow for a catalogue product ends paid. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    /** Test hook: the account holds a PURCHASED, unconsumed purchase of productId. */
    public static void addOwnedPurchase(String productId) {
        owned.add(new Purchase(productId, "token-" + (++tokenCount)));
    }

    /** Test hook: no purchases held, no approval pending. */
    public static void reset() {
        owned.clear();
        approveNext = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean known(String productId, String type) {
        return ProductType.INAPP.equals(type) && CATALOGUE.containsKey(productId);
    }

    private static Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    private static BillingResult ownedResult(Purchase purchase) {
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    /**
     * Setup always succeeds on the next main-looper turn, and no disconnect is ever reported; the
     * library instead binds to the Play service, which can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Reports OK for any feature, where the library answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        post(() -> {
            List<Purchase> list = new ArrayList<>();
            if (ProductType.INAPP.equals(params.productType)) {
                for (Purchase purchase : owned) list.add(purchase.copy());
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        post(() -> {
            List<SkuDetails> list = new ArrayList<>();
            for (String id : params.skusList) {
                if (known(id, params.type)) list.add(new SkuDetails(CATALOGUE.get(id)));
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        post(() -> {
            List<ProductDetails> list = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (known(product.productId, product.productType)) {
                    list.add(new ProductDetails(product.productId, CATALOGUE.get(product.productId)));
                }
            }
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    /** The flow's outcome reaches the PurchasesUpdatedListener later; this only says it started. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen appears. The flow is paid only after
        // approveNextPurchase and otherwise ends as USER_CANCELED, where in the library the user
        // decides.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        post(() -> {
            if (!CATALOGUE.containsKey(productId)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item unavailable"), null);
            } else if (approveNext) {
                approveNext = false;
                Purchase purchase = new Purchase(productId, "token-" + (++tokenCount));
                owned.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase.copy()));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> {
            Purchase purchase = find(params.purchaseToken);
            owned.remove(purchase);
            responseListener.onConsumeResponse(ownedResult(purchase), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        post(() -> {
            Purchase purchase = find(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
            responseListener.onAcknowledgePurchaseResponse(ownedResult(purchase));
        });
    }
}
