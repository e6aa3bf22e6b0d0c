/*
 * Order detail response with totals, state and date as strings, separate shipping and billing
 * addresses, line items and shipping fees.
 */
package com.garvivex.zoomdle.ws.bean;

public class GetOrderBeanV3 {

    public String status;
    public User data;

    public static class User extends DataErrorForBean {
        public String total_order;
        public String total_without_tax;
        public String total_tax;
        public String state;
        public String date;

        public Address shipping_address;
        public Address billing_address;

        public Product[] products;
        public String shipping_fees;

        /**
         * One Address type serves both shipping_address and billing_address.
         */
        public static class Address {
            public String first_name;
            public String last_name;
            public String postal_code;
            public String country_id;
            public String street_line1;
            public String street_line2;
            public String city;
            public String telephone;
        }

        /**
         * Quantity and price arrive as strings, as do the order totals.
         */
        public static class Product {
            public String name;
            public String quantity;
            public String price;
        }
    }
}
