/*
 * Shop screen that lists coin packs fetched from Google Play Billing, followed by a free
 * rewarded-ad entry, and credits coins in preferences. Once the billing service connects, it
 * requests product details for three pack ids and asks for existing purchases. Purchased packs are
 * consumed, and coins are added only when a consume succeeds. The grid stays hidden behind a
 * progress view until the product query answers, whether or not it succeeds. A rewarded ad adds 2
 * coins, and the ad callbacks reload the next ad and restart music.
 */
package com.galvavia.password.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.galvavia.password.R;
import com.galvavia.password.module.adapter.CoinsAdapter;
import com.galvavia.password.module.bean.CoinDetails;
import com.galvavia.password.module.billing.PurchaseBase;
import com.galvavia.password.module.utils.LogUtil;
import com.galvavia.password.module.utils.MusicManager;

import java.util.ArrayList;
import java.util.List;

public class CoinsActivity extends PurchaseBase {

    private static final String TAG = "CoinsActivity";
    private RecyclerView rvCoins;
    private List<CoinDetails> coinDetailsList;
    private CoinsAdapter coinsAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set once the product query answers, in either branch; setViewVisibility reads it to swap the
     * progress view and the grid.
     */
    private boolean isSkusFetched = false;
    private boolean canWatchVideo = true;
    /**
     * Details kept for each pack; each one stays null if Play returns nothing for that id.
     */
    private ProductDetails coins20pdt, coins50pdt, coins100pdt;
    private LinearLayout llProgressView;
    private String coins20price, coins50price, coins100price;

    private SkuDetails coins20sku, coins50sku, coins100sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins);
        setToolbarCoins(R.drawable.shop);

        initComponents();
    }

    private void initComponents() {

        rvCoins = findViewById(R.id.rvCoins);
        llProgressView = findViewById(R.id.llProgressView);

        coinDetailsList = new ArrayList<>();

        // Two-column vertical grid. The free-coin entry is added last, so it occupies the final
        // position that onAdShowedFullScreenContent looks up.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvCoins.setLayoutManager(gridLayoutManager);

        coinsAdapter = new CoinsAdapter(this, coinDetailsList);
        rvCoins.setAdapter(coinsAdapter);

        coinsAdapter.setInterfaceCallback(new CoinsAdapter.InterfaceGetCoins() {
            @Override
            public void watchVideo() {
                if (canWatchVideo)
                    adMobHelper.showRewardedVideoAd(CoinsActivity.this);

            }

            @Override
            public void purchaseCoin(CoinDetails coinDetails) {
                // The free entry carries null product details, so tapping it never starts a
                // billing flow here.
                if (coinDetails.getProductsDetails() != null)
                    purchaseHelper.launchBillingFLow(CoinsActivity.this, coinDetails.getProductsDetails());

            }
        });

        // Runs while isSkusFetched is still false, so the progress view shows until getInAppPrices
        // responds.
        setViewVisibility();
    }

    private void setViewVisibility() {
        if (isSkusFetched) {
            llProgressView.setVisibility(View.GONE);
            rvCoins.setVisibility(View.VISIBLE);
        } else {
            llProgressView.setVisibility(View.VISIBLE);
            rvCoins.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        LogUtil.debug(TAG, billingResult.getResponseCode() + " " + billingResult.toString());
        // Only PURCHASED items are consumed; items in any other state are skipped. Coins are
        // credited in onProductConsumed, not here, so a purchase whose consume fails adds nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                LogUtil.debug(TAG, "purchase.getPurchaseState " + purchase.getPurchaseState());
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchaseHelper.consumePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtil.debug(TAG, "User cancelled");
        } else {
            LogUtil.debug(TAG, "Error occurred");
        }

    }

    @Override
    public void onProductConsumed(@NonNull BillingResult billingResult, @NonNull Purchase purchase) {
        // The base handling runs before the coins are credited.
        super.onProductConsumed(billingResult, purchase);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The first product id picks the amount; an unknown id adds nothing but still reaches
            // setCoinsValue. For example, consuming coins_50 with 30 coins stored gives 80.
            switch (purchase.getProducts().get(0)) {
                case "coins_20":
                    prefs.setCoinsEarned(prefs.getCoinsEarned() + 20);
                    break;
                case "coins_50":
                    prefs.setCoinsEarned(prefs.getCoinsEarned() + 50);
                    break;
                case "coins_100":
                    prefs.setCoinsEarned(prefs.getCoinsEarned() + 100);
                    break;
            }
            setCoinsValue();
        } else {
            showMessage(getResources().getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onServiceConnected(int responseCode) {
        // Both requests need a connected client, which is why they start here rather than in
        // onCreate.
        getInAppPrices();
        purchaseHelper.getPurchasedItems(BillingClient.ProductType.INAPP);
    }

    @Override
    public void onPurchaseHistoryResponse(List<Purchase> purchases) {
        super.onPurchaseHistoryResponse(purchases);
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    LogUtil.debug(TAG, "purchase ==>>" + purchase.getProducts().get(0));
                    // Of the purchases returned, only the three coin packs are consumed. Consuming
                    // an owned pack credits it through onProductConsumed.
                    if (purchase.getProducts().get(0).equals("coins_20") || purchase.getProducts().get(0).equals("coins_50") || purchase.getProducts().get(0).equals("coins_100")) {
                        purchaseHelper.consumePurchase(purchase);
                    }
                } else {
                    LogUtil.debug(TAG, "pending ==>>" + purchase.getProducts().get(0));
                }
            }
        }
    }

    private void getInAppPrices() {

        // These ids must match the strings checked in onProductConsumed and
        // onPurchaseHistoryResponse.
        List<String> skuList = new ArrayList<>();
        skuList.add("coins_20");
        skuList.add("coins_50");
        skuList.add("coins_100");

        purchaseHelper.getProductDetails(skuList, BillingClient.ProductType.INAPP, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

                // coinDetailsList is changed directly in this listener, but the adapter notify and
                // the visibility switch are posted to the UI thread with runOnUiThread.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                    LogUtil.debug(TAG, "getSkuDetails");
                    // Cleared so that a repeated connect does not add the packs twice in this
                    // branch.
                    coinDetailsList.clear();
                    for (ProductDetails productDetails : list) {
                        if (productDetails.getProductId().equals("coins_20")) {
                            coins20pdt = productDetails;
                            // Takes the localized, formatted price string from the product's
                            // one-time offer.
                            coins20price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            LogUtil.debug(TAG, "inaapp::coins20 ::" + coins20price);
                        } else if (productDetails.getProductId().equals("coins_50")) {
                            coins50pdt = productDetails;
                            coins50price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            LogUtil.debug(TAG, "inaapp::coins50 ::" + coins50price);
                        } else if (productDetails.getProductId().equals("coins_100")) {
                            coins100pdt = productDetails;
                            coins100price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            LogUtil.debug(TAG, "inaapp::coins100 ::" + coins100price);
                        }
                    }
                    // Set for any OK, non-empty response, even when none of the returned ids match
                    // a pack.
                    isSkusFetched = true;
                    // Packs are added in the fixed order 20, 50, 100, whatever order Play returns
                    // them in.
                    if (coins20pdt != null) {
                        CoinDetails coinDetails20 = new CoinDetails(getString(R.string.coins_20), coins20price, R.drawable.coin_20, coins20pdt);
                        coinDetailsList.add(coinDetails20);
                    }
                    if (coins50pdt != null) {
                        CoinDetails coinDetails50 = new CoinDetails(getString(R.string.coins_50), coins50price, R.drawable.coin_50, coins50pdt);
                        coinDetailsList.add(coinDetails50);
                    }
                    // Tests the price rather than the details; the loop assigns coins100price and
                    // coins100pdt together.
                    if (coins100price != null) {
                        CoinDetails coinDetails100 = new CoinDetails(getString(R.string.coins_100), coins100price, R.drawable.coin_100, coins100pdt);
                        coinDetailsList.add(coinDetails100);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appended after the packs so it takes the last grid position. Its
                            // null details keep purchaseCoin from launching billing.
                            CoinDetails coinDetailsFree = new CoinDetails(getString(R.string.free_coins), getString(R.string.watch_ad), R.drawable.coin_2, null);

                            coinDetailsList.add(coinDetailsFree);

                            coinsAdapter.notifyDataSetChanged();

                            setViewVisibility();
                        }
                    });
                } else {
                    // On an error or an empty result, the grid still appears, holding only the
                    // free-ad entry.
                    isSkusFetched = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CoinDetails coinDetailsFree = new CoinDetails(getString(R.string.free_coins), getString(R.string.watch_ad), R.drawable.coin_2, null);

                            coinDetailsList.add(coinDetailsFree);

                            coinsAdapter.notifyDataSetChanged();

                            setViewVisibility();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Stops the adapter's timer before the activity is torn down.
        coinsAdapter.cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // The reward is a fixed 2 coins whatever rewardItem holds. The toolbar is then set up
        // again.
        prefs.setCoinsEarned(prefs.getCoinsEarned() + 2);
        setToolbarCoins(R.drawable.shop);
        super.onUserEarnedReward(rewardItem);
    }

    @Override
    public void assignCallback() {
        // The field is assigned before super.assignCallback runs at the end, so the base class
        // sees this callback.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                LogUtil.debug("onRewardedVideoAdLoaded");

                canWatchVideo = true;
                try {
                    // The last adapter position is the free entry. findViewByPosition returns null
                    // when that cell is not laid out, hence the null check.
                    View view = gridLayoutManager.findViewByPosition(gridLayoutManager.getItemCount() - 1);
                    if (view != null) {
                        TextView tvCoinsPrice = view.findViewById(R.id.tvCoinPrice);
                        tvCoinsPrice.setText(getResources().getString(R.string.watch_ad));
                    }
                } catch (Exception e) {
                    LogUtil.debug(e.getLocalizedMessage());
                }
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                LogUtil.debug("onRewardedVideoAdClosed");

                // Requests the next rewarded ad, then restarts music if sound is enabled.
                adMobHelper.loadRewardedVideoAd();
                playingMusic = true;
                if (prefs.isSoundOn())
                    MusicManager.start(context, 0);
                super.onAdDismissedFullScreenContent();

            }
        };
        super.assignCallback();
    }
}
