/*
 * Builds a wish-list request body for one customer id, beside the consumer key and secret set by
 * the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetWishListNewApi;

public class NewApiGetWishListRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetWishListNewApi> {

    public NewApiGetWishListRequestBodyBuilder(String customerId) {
        super(new DataRequestGetWishListNewApi());
        data.customer_id = customerId;
    }
}
