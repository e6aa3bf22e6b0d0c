/*
 * Pairs a cart_id with a coupon_code, on top of the inherited consumer fields.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestApplyCouponNewApi extends DataRequestNewApi {

    public String cart_id;
    public String coupon_code;

}
