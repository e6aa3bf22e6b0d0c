/*
 * Fills a request that removes one product from a cart.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestDeleteFromCartNewApi;

public class NewApiDeleteFromCartRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestDeleteFromCartNewApi> {

    public NewApiDeleteFromCartRequestBodyBuilder(String cartId, String productId) {
        super(new DataRequestDeleteFromCartNewApi());
        data.cart_id = cartId;
        data.product_id = productId;
    }
}
