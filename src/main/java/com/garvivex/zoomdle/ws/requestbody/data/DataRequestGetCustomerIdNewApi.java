/*
 * Carries only a customer_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetCustomerIdNewApi extends DataRequestNewApi {

    public String customer_id;

}
