/*
 * Pairs a cart_id with a nested CustomerDetails object holding customer id, mode and group,
 * website and store ids.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAssociateCustomerToCartNewApi extends DataRequestNewApi {

    /**
     * Static nested class, so it is created without an outer instance; its int ids default to 0.
     */
    public static class CustomerDetails {
        public String customer_id;
        public String mode;
        public int group_id;
        public int website_id;
        public int store_id;
    }

    public String cart_id;
    public CustomerDetails customer_details;

}
