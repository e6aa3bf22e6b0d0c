/*
 * Holds cart_id, product_id and quantity, plus the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAddToCartAddressNewApi extends DataRequestNewApi {

    public String cart_id;
    public String product_id;
    public int quantity;

}
