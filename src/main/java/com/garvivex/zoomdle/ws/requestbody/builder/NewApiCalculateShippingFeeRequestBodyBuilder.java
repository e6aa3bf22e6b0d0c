/*
 * Fills a shipping fee request that carries only the cart id.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCalculateShippingFeeNewApi;

public class NewApiCalculateShippingFeeRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestCalculateShippingFeeNewApi> {

    public NewApiCalculateShippingFeeRequestBodyBuilder(String cartId) {
        super(new DataRequestCalculateShippingFeeNewApi());
        data.cart_id = cartId;
    }
}
