/*
 * Cart response with totals, shipping fees and coupon as strings, plus products and their
 * quantities in two separate arrays. Product splits a "Brand - Name" product_name into brand and
 * name, and hands price selection to PriceHandler.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.handler.PriceHandler;

public class GetCartBeanV3 {

    public String status;
    public Cart data;

    public static class Cart extends DataErrorForBean {
        public String total_cart;
        public String total_cart_tax;
        public String total_cart_without_tax;
        public String total_authentic_price;
        public String total_special_price;
        public String total_discount;
        public String shipping_fees;
        public String coupon_code;

        public Product[] products;
        public Quantity[] quantities;

        public static class Product {
            public String product_id;
            public String product_name;
            public String sku;
            public String authentic_price;
            public String special_price;
            public String special_from_date;
            public String special_to_date;
            public String small_image;
            public String size;
            public String parent_product_id;

            /**
             * Takes everything before the first dash and keeps the space before it: "Acme - Coat"
             * gives "Acme ". With no dash the result is empty.
             */
            public String getBrandName() {
                String brandName = "";
                if (product_name.indexOf("-") != -1)
                    brandName = product_name.substring(0, product_name.indexOf("-"));

                return brandName;
            }

            /**
             * Starts two characters past the first dash: in "Acme - Coat" the dash is at index 5,
             * so the name starts at 7 and is "Coat". With no dash the result is empty.
             */
            public String getProductName() {
                String productName = "";
                if (product_name.indexOf("-") != -1)
                    productName = product_name.substring(product_name.indexOf("-") + 2, product_name.length());

                return productName;
            }

            public String getOriginalPrice() {
                return authentic_price;
            }

            public String getPrice() {
                // Returns whatever PriceHandler.getProductPrice derives from the list price, the
                // special price and its date window; getOriginalPrice always returns the list
                // price.
                return PriceHandler.getProductPrice(authentic_price, special_price, special_from_date, special_to_date);
            }

        }

        public static class Quantity {
            /**
             * Carries product_id so that a quantity can be matched to a Product by id.
             */
            public String product_id;
            public String quantity;
        }
    }
}
