/*
 * Carries only an address_id beyond the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestDeleteCustomerAddressNewApi extends DataRequestNewApi {

    public String address_id;

}
