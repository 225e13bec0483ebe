/*
 * Shows the multiplayer categories as pages of a ViewPager and unlocks or sells them through Play
 * Billing. Categories come from the XML parser at creation. The onServiceConnected callback then
 * asks for owned purchases. That callback marks categories unlocked and starts the product-details
 * query, whose callback puts prices on the categories. The flags isInappHistoryFetched and
 * isSkusFetched gate the screen: the pager is built only once both are set, and until then only
 * the progress view shows. Category taps arrive through interfaceCategory, which either opens play
 * or starts a purchase, and completed purchases are passed on to the page fragments.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galvavia.password.R;
import com.galvavia.password.fragment.MultiPlayerCategoryFragment;
import com.galvavia.password.module.adapter.CategoryPagerAdapter;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.billing.PurchaseBase;
import com.galvavia.password.module.custom.TextViewOutline;
import com.galvavia.password.module.listeners.InterfaceCategory;
import com.galvavia.password.module.parsing.XmlParsingMultiPlayer;
import com.galvavia.password.module.utils.InAppSKU;
import com.galvavia.password.module.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiPlayerCategoryActivity extends PurchaseBase implements View.OnClickListener {

    public static final String EXTRA_MULTIPLAYER_CATEGORY = "extra_multiplayer_category";
    private static final String TAG = MultiPlayerCategoryActivity.class.getSimpleName();
    private ViewPager vpCategory;
    private TabLayout tabLayoutIndicator;
    private TextView tvTitle;
    private TextViewOutline tvBuyAll;
    private CategoryPagerAdapter pagerAdapter;
    private XmlParsingMultiPlayer parsingMultiPlayer;
    private List<MultiPlayerCategory> multiPlayerCategoryList;
    /**
     * Number of category rows one pager page holds, computed once in initComponent; divideList
     * uses it as the page size.
     */
    private int numOfItemsFit;
    /**
     * Set once the product-details query succeeds with a non-empty list; it decides whether the
     * pager or the progress view is visible.
     */
    private boolean isSkusFetched = false;
    /**
     * Set after the purchase-history callback has applied owned purchases, whether or not any were
     * found.
     */
    private boolean isInappHistoryFetched = false;
    private LinearLayout llProgressView;
    private ArrayList<List<MultiPlayerCategory>> lists;
    /**
     * Details of the "cat_all" product, used by the buy-all label; it stays null until that
     * product comes back from the details query.
     */
    private ProductDetails allCategoryProductsDetails;
    /**
     * Every product returned by the details query, searched by interfaceCategory to find what to
     * buy for a locked category.
     */
    private ArrayList<ProductDetails> productDetailsArrayList = new ArrayList<>();
    private ImageView ivLeft;
    private ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player_category);
        setToolbarMain(R.drawable.password);
        initComponent();
    }

    private void initComponent() {
        vpCategory = findViewById(R.id.vpCategory);
        tabLayoutIndicator = findViewById(R.id.tabLayoutIndicator);
        tvTitle = findViewById(R.id.tvTitle);
        llProgressView = findViewById(R.id.llProgressView);
        numOfItemsFit = getNoOfItemsToVisible();
        multiPlayerCategoryList = new ArrayList<>();
        LogUtil.debug("check==>>" + numOfItemsFit);
        ivLeft = findViewById(R.id.iv_nav_left);
        ivRight = findViewById(R.id.iv_nav_right);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvBuyAll = findViewById(R.id.tv_buy_all);
        tvBuyAll.setOnClickListener(this);
        parsingMultiPlayer = new XmlParsingMultiPlayer(this);
        // The parser fills its listdata during this call, so it must run before the copy below.
        parsingMultiPlayer.parsingXmlData();
        multiPlayerCategoryList.addAll(parsingMultiPlayer.listdata);
        // The first parsed category is always playable; this throws if the XML yields no
        // categories.
        multiPlayerCategoryList.get(0).isUnlocked = true;
        // isSkusFetched is still false here, so only the progress view shows until prices arrive.
        setViewVisibility();
    }

    private void setViewVisibility() {
        if (isSkusFetched) {
            llProgressView.setVisibility(View.GONE);
            vpCategory.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
            tvBuyAll.setVisibility(View.VISIBLE);
        } else {
            llProgressView.setVisibility(View.VISIBLE);
            vpCategory.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            tvBuyAll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pager only when both billing steps are done. getInAppPrices is started from the
     * history callback, so the history flag is already set when the price callback reaches this.
     */
    private void setupAdapter() {
        if (isInappHistoryFetched && isSkusFetched) {
            lists = divideList();
            pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, lists, numOfItemsFit, interfaceCategory);
            vpCategory.setAdapter(pagerAdapter);
            // Keeping every page alive keeps each category fragment in the fragment manager, which
            // is where onPurchasesUpdated looks for them.
            vpCategory.setOffscreenPageLimit(lists.size());
            tabLayoutIndicator.setupWithViewPager(vpCategory);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the flat list into consecutive pages of numOfItemsFit items, the last page taking the
     * remainder; for 7 categories and 3 per page, the pages hold items 0-2, 3-5 and 6. The pages
     * are subList views, so they hold the same category objects as multiPlayerCategoryList.
     */
    private ArrayList<List<MultiPlayerCategory>> divideList() {
        ArrayList<List<MultiPlayerCategory>> lists = new ArrayList<>();
        for (int i = 0; i < multiPlayerCategoryList.size(); i += numOfItemsFit) {
            lists.add(multiPlayerCategoryList.subList(i, Math.min(i + numOfItemsFit, multiPlayerCategoryList.size())));
        }
        return lists;
    }

    /**
     * Divides the pager height by one row's height and truncates; for example 400 and 120 give 3
     * rows per page.
     */
    private int getNoOfItemsToVisible() {
        return (int) ((getResources().getDimension(R.dimen.multi_category_recycler_view_height) / getResources().getDimension(R.dimen.multiplayer_category_height)));
    }

    /**
     * Category tap handler given to the pager adapter. A category opens play if it is unlocked or
     * has id 0. Otherwise a purchase starts for each stored product whose id matches the
     * category's productId, which getInAppPrices fills in.
     */
    public InterfaceCategory interfaceCategory = item -> {
        MultiPlayerCategory multiPlayerCategory = (MultiPlayerCategory) item;
        if (multiPlayerCategory.isUnlocked || (multiPlayerCategory.id == 0)) {
            Intent intent = new Intent(this, MultiPlayerActivity.class);
            intent.putExtra(EXTRA_MULTIPLAYER_CATEGORY, multiPlayerCategory);
            startActivity(intent);
        } else {
            for (ProductDetails productDetails : productDetailsArrayList) {
                if (multiPlayerCategory.productId.equals(productDetails.getProductId())) {
                    purchaseHelper.launchBillingFLow(this, productDetails);
                }
            }
        }
    };

    /**
     * Queries the category SKUs as one-time products. On a successful, non-empty reply it stores
     * every product and copies each one onto the first category with the same sku_id, as a JSON
     * string plus its product id. It also sets the buy-all label with the formatted price of
     * "cat_all".
     */
    private void getInAppPrices() {
        purchaseHelper.getProductDetails(InAppSKU.getCategorySKUList(), BillingClient.ProductType.INAPP, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null && list.size() > 0) {
                    productDetailsArrayList.addAll(list);
                    LogUtil.debug(TAG, "getSkuDetails");
                    for (ProductDetails productDetails : list) {
                        for (int i = 0; i < multiPlayerCategoryList.size(); i++) {
                            // Only the first matching category receives the details, because of
                            // the break.
                            if (productDetails != null && multiPlayerCategoryList.get(i).sku_id.equals(productDetails.getProductId())) {
                                String productDetailsJsonObject = new Gson().toJson(productDetails, ProductDetails.class);
                                multiPlayerCategoryList.get(i).productsDetails = productDetailsJsonObject;
                                multiPlayerCategoryList.get(i).productId = productDetails.getProductId();
                                break;
                            }
                        }
                        if (productDetails != null && productDetails.getProductId().equals("cat_all")) {
                            allCategoryProductsDetails = productDetails;
                            tvBuyAll.setText(getResources().getString(R.string.buy_all_categories) + " " + allCategoryProductsDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        }
                    }
                    // A reply that is not OK, or is empty, leaves this flag false, so the progress
                    // view keeps showing.
                    isSkusFetched = true;
                    // View changes are posted to the main thread so they hold whichever thread
                    // delivers the billing callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setViewVisibility();
                            setupAdapter();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onServiceConnected(int responseCode) {
        purchaseHelper.getPurchasedItems(BillingClient.ProductType.INAPP);
    }

    @Override
    public void onPurchaseHistoryResponse(List<Purchase> purchases) {
        super.onPurchaseHistoryResponse(purchases);
        if (purchases != null && purchases.size() > 0) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    LogUtil.debug(TAG, "purchase ==>>" + purchase.getProducts().get(0));
                    if (purchase.getProducts().get(0).equals("cat_all")) {
                        for (int i = 0; i < multiPlayerCategoryList.size(); i++) {
                            multiPlayerCategoryList.get(i).isUnlocked = true;
                        }
                    } else {
                        for (int i = 0; i < multiPlayerCategoryList.size(); i++) {
                            if (multiPlayerCategoryList.get(i).sku_id.equals(purchase.getProducts().get(0))) {
                                multiPlayerCategoryList.get(i).isUnlocked = true;
                                break;
                            }
                        }
                    }
                } else {
                    LogUtil.debug(TAG, "pending ==>>" + purchase.getProducts().get(0));
                }
            }
        }
        isInappHistoryFetched = true;
        getInAppPrices();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        LogUtil.debug(TAG, billingResult.getResponseCode() + " " + billingResult.toString());
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                LogUtil.debug(TAG, "purchase.getPurchaseState " + purchase.getPurchaseState());
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchaseHelper.acknowledgeProduct(purchase);
                    if (purchase.getProducts().get(0).equals("cat_all")) {
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof MultiPlayerCategoryFragment) {
                                // update UI
                                ((MultiPlayerCategoryFragment) fragment).updateCategoryPurchased(purchase.getProducts().get(0));
                            }
                        }
                    } else {
                        Fragment fragment = getSupportFragmentManager().getFragments().get(vpCategory.getCurrentItem());
                        if (fragment instanceof MultiPlayerCategoryFragment) {
                            // update UI
                            ((MultiPlayerCategoryFragment) fragment).updateCategoryPurchased(purchase.getProducts().get(0));
                        }
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            LogUtil.debug(TAG, "User cancelled");
        } else {
            LogUtil.debug(TAG, "Error occurred");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_nav_right) {
            vpCategory.setCurrentItem(vpCategory.getCurrentItem() + 1);
        }
        if (v.getId() == R.id.iv_nav_left) {
            vpCategory.setCurrentItem(vpCategory.getCurrentItem() - 1);
        }
        if (v.getId() == R.id.tv_buy_all) {
            purchaseHelper.launchBillingFLow(this, allCategoryProductsDetails);
        }
    }
}
