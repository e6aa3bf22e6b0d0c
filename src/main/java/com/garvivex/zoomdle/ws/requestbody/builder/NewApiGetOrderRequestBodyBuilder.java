/*
 * Builds a new-API request body that carries one order id, beside the consumer key and secret the
 * base constructor sets.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetOrderNewApi;

public class NewApiGetOrderRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetOrderNewApi> {

    public NewApiGetOrderRequestBodyBuilder(String orderId) {
        super(new DataRequestGetOrderNewApi());
        data.order_id = orderId;
    }
}
