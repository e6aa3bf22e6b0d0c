/*
 * Carries only a product_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetProductNewApi extends DataRequestNewApi {

    public String product_id;

}
