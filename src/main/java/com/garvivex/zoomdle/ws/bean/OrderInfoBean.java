/*
 * Order detail payload wrapped in response. It holds billing and shipping addresses, shipping,
 * subtotal, tax and grand-total amounts, status, ordered quantity, creation time and the ordered
 * items. Every amount and quantity is kept as a string exactly as received, so any arithmetic
 * needs parsing first.
 */
package com.garvivex.zoomdle.ws.bean;

public class OrderInfoBean {

    public static class Response {

        public static class BillingAddress {

            public String firstname;
            public String lastname;
            public String city;
            public String postcode;
            public String street;
        }

        public static class ShippingAddress {
            public String firstname;
            public String lastname;
            public String city;
            public String postcode;
            public String street;
        }

        /**
         * Declared with the ShippingAddress type, which has the same five fields as
         * BillingAddress.
         */
        public ShippingAddress billing_address;
        public ShippingAddress shipping_address;
        public String shipping_amount;
        public String shipping_tax_amount;
        public String shipping_incl_tax;
        public String subtotal;
        public String subtotal_incl_tax;
        public String tax_amount;
        public String grand_total;
        public String status;
        public String total_qty_ordered;
        public String created_at;

        /**
         * One ordered line: name, price with and without tax, tax amount, quantity and a free-form
         * additional_data string.
         */
        public static class OrderInfoItems {
            public String name;
            public String price;
            public String price_incl_tax;
            public String tax_amount;
            public String qty_ordered;
            public String additional_data;
        }

        public OrderInfoItems[] items;
    }

    public Response response;
}
