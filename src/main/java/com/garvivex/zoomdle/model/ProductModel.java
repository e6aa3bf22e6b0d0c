/*
 * Holds one cart product's id, brand, name, prices, SKU id, image url, size and parent id, all as
 * strings. Values are given only through the nine-argument constructor, since there are no
 * setters, so an instance does not change after it is built.
 */
package com.garvivex.zoomdle.model;

/**
 * A product line of the cart.
 */
public class ProductModel {

    private String mProductId;
    private String mProductBrand;
    private String mProductName;
    /**
     * Price and original price are kept as the strings given, with no parsing.
     */
    private String mProductPrice;
    private String mSkuid;
    private String mImgurl;
    private String mProductOriginalPrice;
    private String mProductSize;
    private String mParentId;

    /**
     * Leaves every field null, and with no setters they stay null.
     */
    public ProductModel() {
    }

    /**
     * All nine arguments are strings, so two swapped arguments still compile; keep this order at
     * every call.
     */
    public ProductModel(String productId, String productBrand, String productName, String productPrice, String skuid,
                        String imgurl, String productOriginalPrice, String productSize, String parentId) {
        this.mProductId = productId;
        this.mProductBrand = productBrand;
        this.mProductName = productName;
        this.mProductPrice = productPrice;
        this.mSkuid = skuid;
        this.mImgurl = imgurl;
        this.mProductOriginalPrice = productOriginalPrice;
        this.mProductSize = productSize;
        this.mParentId = parentId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductBrand() {
        return mProductBrand;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    public String getSkuid() {
        return mSkuid;
    }

    public String getImgurl() {
        return mImgurl;
    }

    public String getProductOriginalPrice() {
        return mProductOriginalPrice;
    }

    public String getProductSize() {
        return mProductSize;
    }

    public String getParentId() {
        return mParentId;
    }
}
