/*
 * Fills a request that ties a customer to a cart; the customer, store, group and website ids and
 * the mode go into a nested CustomerDetails object.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAssociateCustomerToCartNewApi;

public class NewApiAssociateCustomerRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAssociateCustomerToCartNewApi> {

    public NewApiAssociateCustomerRequestBodyBuilder(String cartId, String customerId, int storeId, int groupId, int websiteId, String mode) {
        super(new DataRequestAssociateCustomerToCartNewApi());
        data.cart_id = cartId;
        // The nested object must exist before the lines below write into it, or they throw
        // NullPointerException.
        data.customer_details = new DataRequestAssociateCustomerToCartNewApi.CustomerDetails();
        data.customer_details.customer_id = customerId;
        data.customer_details.store_id = storeId;
        data.customer_details.group_id = groupId;
        data.customer_details.website_id = websiteId;
        data.customer_details.mode = mode;
    }
}
