package com.galvavia.password.module.bean;

import com.android.billingclient.api.ProductDetails;

/**
 * One shop tile: a coin pack with its store product, or the free watch-video tile without one.
 */
public class CoinDetails {
    private final String title;
    private final String price;
    private final int image;
    private final ProductDetails productDetails;

    public CoinDetails(String title, String price, int image, ProductDetails productDetails) {
        this.title = title;
        this.price = price;
        this.image = image;
        this.productDetails = productDetails;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getImage() {
        return image;
    }

    public ProductDetails getProductsDetails() {
        return productDetails;
    }
}
