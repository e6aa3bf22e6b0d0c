/*
 * Fills a coupon request with the cart and the coupon code to apply to it.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestApplyCouponNewApi;

public class NewApiApplyCouponRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestApplyCouponNewApi> {

    public NewApiApplyCouponRequestBodyBuilder(String cartId, String couponCode) {
        super(new DataRequestApplyCouponNewApi());
        data.cart_id = cartId;
        data.coupon_code = couponCode;
    }
}
