/*
 * Carries only an email beyond the inherited consumer key and secret fields.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestResetCustomerPasswordNewApi extends DataRequestNewApi {

    public String email;

}
