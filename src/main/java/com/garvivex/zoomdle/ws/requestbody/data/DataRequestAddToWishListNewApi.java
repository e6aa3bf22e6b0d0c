/*
 * Holds customer_id, product_id and an options array for adding a wish-list entry.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAddToWishListNewApi extends DataRequestNewApi {

    public String customer_id;
    public String product_id;
    public String[] options;

}
