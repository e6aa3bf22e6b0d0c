/*
 * Carries only an order_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetOrderNewApi extends DataRequestNewApi {

    public String order_id;

}
