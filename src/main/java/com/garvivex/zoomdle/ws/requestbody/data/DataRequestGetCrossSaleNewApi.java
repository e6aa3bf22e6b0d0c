/*
 * Carries only a product_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetCrossSaleNewApi extends DataRequestNewApi {

    public String product_id;

}
