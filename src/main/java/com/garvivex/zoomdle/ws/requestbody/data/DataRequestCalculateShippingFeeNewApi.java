/*
 * Carries only a cart_id beyond the inherited consumer key and secret fields.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestCalculateShippingFeeNewApi extends DataRequestNewApi {

    public String cart_id;

}
