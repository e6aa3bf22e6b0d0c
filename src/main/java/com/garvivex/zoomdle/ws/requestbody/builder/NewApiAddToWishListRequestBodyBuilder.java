/*
 * Fills a wish list request with the customer and the product to add to that customer's list.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddToWishListNewApi;

public class NewApiAddToWishListRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAddToWishListNewApi> {

    public NewApiAddToWishListRequestBodyBuilder(String customerId, String productId) {
        super(new DataRequestAddToWishListNewApi());
        data.customer_id = customerId;
        data.product_id = productId;
    }
}
