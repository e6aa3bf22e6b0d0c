/*
 * Carries only a cart_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestRemoveCouponNewApi extends DataRequestNewApi {

    public String cart_id;

}
