/*
 * Builds a product request body for one product id, beside the consumer key and secret set by the
 * base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetProductNewApi;

public class NewApiProductRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetProductNewApi> {

    public NewApiProductRequestBodyBuilder(String productId) {
        super(new DataRequestGetProductNewApi());
        data.product_id = productId;
    }
}
