/*
 * Base activity that creates a PurchaseHelper in onCreate, passing itself as both context and
 * listener, and ends the billing connection in onDestroy. Every listener callback is left empty,
 * so a subclass overrides only the events it needs.
 */
package com.galvavia.password.module.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galvavia.password.module.base.ActivityBase;

import java.util.List;

public abstract class PurchaseBase extends ActivityBase implements PurchaseHelper.PurchaseHelperListener {
    protected PurchaseHelper purchaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper starts connecting as soon as it is built, and onServiceConnected is called on
        // this activity once setup returns OK.
        purchaseHelper = new PurchaseHelper(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseHelper != null) purchaseHelper.endConnection();
    }

    @Override
    public void onProductAcknowledged(BillingResult paramBillingResult, Purchase purchase) {

    }

    @Override
    public void onProductConsumed(BillingResult billingResult, Purchase purchase) {

    }

    @Override
    public void onPurchaseHistoryResponse(List<Purchase> paramList) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult paramBillingResult, List<Purchase> paramList) {

    }

    @Override
    public void onServiceConnected(int paramInt) {

    }

}
