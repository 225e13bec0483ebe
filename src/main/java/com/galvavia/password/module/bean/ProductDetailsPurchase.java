/*
 * Holds the values of one store product, with its one-time offer pricing in a nested class. Both
 * classes take their values only through their constructors and keep them in private fields with
 * no setters, so an instance keeps the values it was built with.
 */
package com.galvavia.password.module.bean;

import java.util.List;

public class ProductDetailsPurchase {
    private String productId;
    private String type;
    private String title;
    private String name;
    private String description;
    /**
     * Keeps the list reference passed to the constructor without copying it, so later changes to
     * the caller's list show through here.
     */
    private List<String> localizedIn;
    private String skuDetailsToken;
    private OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    // Constructor
    public ProductDetailsPurchase(String productId, String type, String title, String name, String description,
                                  List<String> localizedIn, String skuDetailsToken,
                                  OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.type = type;
        this.title = title;
        this.name = name;
        this.description = description;
        this.localizedIn = localizedIn;
        this.skuDetailsToken = skuDetailsToken;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    // Nested class for OneTimePurchaseOfferDetails
    public static class OneTimePurchaseOfferDetails {
        /**
         * Price in micro-units of priceCurrencyCode, so 1990000 stands for 1.99 of that currency.
         */
        private long priceAmountMicros;
        private String priceCurrencyCode;
        private String formattedPrice;
        private String offerIdToken;

        // Constructor
        public OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode,
                                           String formattedPrice, String offerIdToken) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
            this.offerIdToken = offerIdToken;
        }
    }
}
