/*
 * Fills a cart request with the cart id alone.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCartNewApi;

public class NewApiGetCartRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetCartNewApi> {

    public NewApiGetCartRequestBodyBuilder(String cartId) {
        super(new DataRequestGetCartNewApi());
        data.cart_id = cartId;
    }
}
