/*
 * Wraps a Play Billing client for one context: the constructor builds the client with pending
 * purchases enabled, starts connecting and reports an OK setup through the listener. Detail
 * queries, the billing flow and consume go through executeServiceRequest, which runs them at once
 * when the flag says connected and otherwise reconnects and runs them after an OK setup.
 * acknowledgeProduct and getPurchasedItems call the client directly, without that wait. Results
 * arrive on the library's asynchronous callbacks and are forwarded to PurchaseHelperListener or to
 * a listener passed with the call. endConnection clears the client, so no other method may be
 * called after it.
 */
package com.galvavia.password.module.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.galvavia.password.module.utils.LogUtil;

import java.util.List;

public class PurchaseHelper {

    /**
     * Used to build the billing client and to start the subscriptions page in
     * gotoManageSubscription.
     */
    private Context context;
    /**
     * Set to null by endConnection after it closes the client; the other methods use it without a
     * null check.
     */
    private BillingClient mBillingClient;
    /**
     * Set true only on an OK setup and false on a disconnect callback; while it is false,
     * executeServiceRequest opens a new connection instead of running the request.
     */
    private boolean mIsServiceConnected;
    private String TAG = "PurchaseHelper";
    /**
     * May be null; every place that calls it checks for null first.
     */
    private PurchaseHelperListener purchaseHelperListener;
    /**
     * Written only on an OK setup, so the code passed to onServiceConnected is always
     * BillingResponseCode.OK.
     */
    private int billingSetupResponseCode;

    /**
     * Events the helper forwards, each called from a billing library callback; onServiceConnected
     * comes only after the constructor's connection sets up with OK.
     */
    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onProductAcknowledged(BillingResult billingResult, Purchase purchase);

        void onPurchaseHistoryResponse(List<Purchase> purchaseList);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList);

        void onProductConsumed(BillingResult billingResult, Purchase purchase);
    }

    /**
     * The purchase-update lambda reads purchaseHelperListener only when an update arrives, so
     * assigning the field after building the client still reaches it. Pending purchases are
     * enabled, so a purchase may arrive in a pending state, which acknowledgeProduct skips.
     */
    public PurchaseHelper(Context context, PurchaseHelperListener purchaseHelperListener) {
        this.context = context;
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(getPurchaseUpdatedListener()).build();
        this.purchaseHelperListener = purchaseHelperListener;
        startConnection(getServiceConnectionRequest());
    }

    /**
     * Opens a connection and runs runOnSuccess only when setup returns OK; any other code is just
     * logged and nothing further runs. A later disconnect clears the flag, so the next
     * executeServiceRequest reconnects.
     */
    private void startConnection(final Runnable runOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    // Stored before the callback runs so that onServiceConnected reads this
                    // setup's code.
                    billingSetupResponseCode = billingResult.getResponseCode();
                    if (runOnSuccess != null) {
                        runOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * Reflects the last setup or disconnect callback, not the client's own ready state.
     */
    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    /**
     * Closes and clears the client only when it reports ready; otherwise the client and the
     * connected flag stay as they are.
     */
    public void endConnection() {
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }
    }

    /**
     * Startup callback run as runOnSuccess of the constructor's connection; it hands the stored
     * setup code to the listener.
     */
    private Runnable getServiceConnectionRequest() {
        return () -> {
            if (purchaseHelperListener != null) {
                purchaseHelperListener.onServiceConnected(billingSetupResponseCode);
            }
        };
    }

    /**
     * Checks the subs feature on the current client; a non-OK code is logged and gives false.
     */
    private boolean isSubscriptionSupported() {
        BillingResult billingResult = mBillingClient
                .isFeatureSupported("subs");
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "isSubscriptionSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Same check for the inapp feature: a non-OK code is logged and gives false.
     */
    private boolean isInAppSupported() {
        BillingResult billingResult = mBillingClient
                .isFeatureSupported("inapp");
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "isInAppSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Acknowledges only a purchase that is PURCHASED and not yet acknowledged; a pending or
     * already acknowledged purchase is skipped with no callback. It neither waits for nor starts a
     * connection.
     */
    public void acknowledgeProduct(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The listener gets the raw result, including failure codes, so the caller
                        // has to check the response code.
                        if (purchaseHelperListener != null) {
                            purchaseHelperListener.onProductAcknowledged(billingResult, purchase);
                        }
                    }
                });
            }
        }
    }

    /**
     * Queries owned purchases of the given product type, such as inapp or subs, on the client
     * directly. Only an OK response reaches onPurchaseHistoryResponse; any other response is only
     * logged, and the listener is not called.
     */
    public void getPurchasedItems(String type) {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(type)
                        .build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchaseHelperListener != null) {
                        purchaseHelperListener.onPurchaseHistoryResponse(list);
                    }
                } else {
                    if (billingResult != null && billingResult.getDebugMessage() != null) {
                        Log.d(TAG, "PurchasedItems: " + billingResult.getDebugMessage());
                    }
                    if (billingResult != null && list != null) {
                        Log.d(TAG, "PurchasedItems: " + list.size());
                    }
                }
            }
        });
    }

    /**
     * Looks up details through the older SkuDetails API after connecting if needed; the passed
     * listener gets every response code, and the list is checked for null only for logging before
     * it is passed on unchanged.
     */
    public void getSkuDetails(final List<String> skuList, final String ITEM_TYPE, final SkuDetailResponseListener skuDetailsResponseListener) {
        executeServiceRequest(() -> {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(ITEM_TYPE);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Log.d(TAG, "getSkuDetails: " + billingResult.getResponseCode());
                            if (skuDetailsList != null) {
                                Log.d(TAG, "getSkuDetails: list size " + skuDetailsList.size());
                            }
                            if (skuDetailsResponseListener != null) {
                                skuDetailsResponseListener.onSkuDetailResponse(billingResult, skuDetailsList);
                            }
                        }
                    });
        });
    }

    /**
     * Builds one Product entry per id, all with the same type: ids [a, b] with type inapp give two
     * entries, and an empty id list gives an empty list.
     */
    private ImmutableList<QueryProductDetailsParams.Product> buildPurchaseQueryParam(List<String> productIdList, String skuType) {
        ImmutableList.Builder<QueryProductDetailsParams.Product> builder = ImmutableList.builder();
        for (String productId : productIdList) {
            builder.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(skuType)
                    .build());
        }
        return builder.build();
    }

    /**
     * Same flow as getSkuDetails on the newer product-details API: the query is built inside the
     * deferred runnable, so it runs once a connection is up, and the passed listener gets the
     * result and list unchanged.
     */
    public void getProductDetails(final List<String> productIdList, final String ITEM_TYPE, final ProductDetailsResponseListener productDetailsResponseListener) {
        executeServiceRequest(() -> {
            ImmutableList<QueryProductDetailsParams.Product> productList = buildPurchaseQueryParam(productIdList, ITEM_TYPE);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener() {

                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            Log.d(TAG, "getSkuDetails: " + billingResult.getResponseCode());
                            if (productDetailsList != null) {
                                Log.d(TAG, "getSkuDetails: list size " + productDetailsList.size());
                            }
                            if (productDetailsResponseListener != null) {
                                productDetailsResponseListener.onProductDetailsResponse(billingResult, productDetailsList);
                            }
                        }
                    });
        });
    }

    /**
     * Callback passed to getSkuDetails; it receives the raw result and the details list.
     */
    public interface SkuDetailResponseListener {
        public void onSkuDetailResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    /**
     * Opens the purchase screen for one product on the given activity once connected; the outcome
     * does not come back from this call but through the client's update listener, that is,
     * onPurchasesUpdated.
     */
    public void launchBillingFLow(final Activity activity, final ProductDetails skuDetails) {
        // A null product throws here, outside the try block below.
        Log.d(TAG, "getSkuDetails: " + skuDetails.toString());
        executeServiceRequest(() -> {
            // Any exception from building the params or launching the flow is printed and
            // swallowed, so the caller gets no signal apart from the missing purchase update.
            try {
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(skuDetails)
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                mBillingClient.launchBillingFlow(activity, billingFlowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Consumes the purchase by its token after connecting if needed, which lets a one-time product
     * be bought again. Only an OK response calls onProductConsumed; other responses are not
     * reported.
     */
    public void consumePurchase(Purchase purchase) {
        executeServiceRequest(() -> {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtil.debug("product consumed");
                        if (purchaseHelperListener != null) {
                            purchaseHelperListener.onProductConsumed(billingResult, purchase);
                        }
                    }
                }
            };
            mBillingClient.consumeAsync(consumeParams, listener);
        });
    }

    /**
     * Opens the Play Store subscriptions page for this app's package with a view intent; for
     * package a.b the URI ends in ?package=a.b.
     */
    public void gotoManageSubscription() {
        String packageName = context.getPackageName();
        Log.d(TAG, "gotoManageSubscription: " + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName));
        context.startActivity(intent);
    }

    /**
     * Passes every purchase update from the client to the listener unfiltered, including those
     * that follow launchBillingFLow.
     */
    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return (billingResult, list) -> {
            if (purchaseHelperListener != null) {
                purchaseHelperListener.onPurchasesUpdated(billingResult, list);
            }
        };
    }

    // Runs the request now if connected, otherwise after the connection is set up
    private void executeServiceRequest(Runnable runnable) {
        // Only the flag decides: a request made while the constructor's connection is still
        // setting up starts a second connection and runs on its OK setup. If that setup fails, the
        // runnable never runs.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }
}
