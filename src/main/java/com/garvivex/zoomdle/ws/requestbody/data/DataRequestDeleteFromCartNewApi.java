/*
 * Holds the cart_id and the product_id to remove from that cart.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestDeleteFromCartNewApi extends DataRequestNewApi {

    public String cart_id;
    public String product_id;

}
