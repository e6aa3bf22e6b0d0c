/*
 * Holds the order_id and customer_id for an order cancellation request body.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestCancelOrderNewApi extends DataRequestNewApi {

    public String order_id;
    public String customer_id;
}
