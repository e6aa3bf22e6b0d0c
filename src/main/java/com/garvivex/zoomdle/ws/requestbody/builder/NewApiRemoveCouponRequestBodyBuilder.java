/*
 * Builds a coupon-removal request body for one cart id, beside the consumer key and secret set by
 * the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestRemoveCouponNewApi;

public class NewApiRemoveCouponRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestRemoveCouponNewApi> {

    public NewApiRemoveCouponRequestBodyBuilder(String cartId) {
        super(new DataRequestRemoveCouponNewApi());
        data.cart_id = cartId;
    }
}
