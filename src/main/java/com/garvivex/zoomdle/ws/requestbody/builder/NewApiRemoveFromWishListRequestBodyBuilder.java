/*
 * Builds a body that removes one product from one customer's wish list, beside the consumer key
 * and secret set by the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestRemoveFromWishListNewApi;

public class NewApiRemoveFromWishListRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestRemoveFromWishListNewApi> {

    public NewApiRemoveFromWishListRequestBodyBuilder(String customerId, String productId) {
        super(new DataRequestRemoveFromWishListNewApi());
        data.customer_id = customerId;
        data.product_id = productId;
    }
}
