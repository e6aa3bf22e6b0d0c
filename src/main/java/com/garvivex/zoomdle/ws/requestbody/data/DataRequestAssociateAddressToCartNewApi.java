/*
 * Holds a cart_id and separate billing and shipping address ids, which may differ.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAssociateAddressToCartNewApi extends DataRequestNewApi {

    public String cart_id;
    public String billing_address_id;
    public String shipping_address_id;

}
