/*
 * Builds an order-history request body for one customer id, beside the consumer key and secret set
 * by the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestListOrderHistoryNewApi;

public class NewApiListOrderHistoryRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestListOrderHistoryNewApi> {

    public NewApiListOrderHistoryRequestBodyBuilder(String customerId) {
        super(new DataRequestListOrderHistoryNewApi());
        data.customer_id = customerId;
    }
}
