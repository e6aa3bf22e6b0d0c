package com.garvivex.zoomdle.utils;

/**
 * Static methods to split the product names of the web services, written "Brand - Product name".
 */
public class ParsingUtils {

    /**
     * Returns the brand: the part of the name before the first '-', or "" if there is none.
     */
    public static String parseBrandName(String productName) {
        String brandName = "";
        if (productName.indexOf("-") != -1) {
            brandName = productName.substring(0, productName.indexOf("-")).trim();
        }
        return brandName;
    }

    /**
     * Returns the product name: the part of the name after the first '-', or "" if there is none.
     */
    public static String parseProductName(String productName) {
        String name = "";
        if (productName.indexOf("-") != -1) {
            name = productName.substring(productName.indexOf("-") + 1).trim();
        }
        return name;
    }

    /**
     * Returns the first part of a product name: the part before the first '|', or the whole name if there is none.
     */
    public static String getFirstPartProductName(String productName) {
        if (productName.contains("|")) {
            productName = productName.substring(0, productName.indexOf("|"));
        }
        return productName.trim();
    }
}
