/*
 * Fills an order cancellation request with the customer id and the order id.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCancelOrderNewApi;

public class NewApiCancelOrderBodyBuilder extends NewApiRequestBodyBuilder<DataRequestCancelOrderNewApi> {

    public NewApiCancelOrderBodyBuilder(String customerId, String orderId) {
        super(new DataRequestCancelOrderNewApi());
        data.customer_id = customerId;
        data.order_id = orderId;
    }
}
