/*
 * Fills a customer request with the customer id alone.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCustomerIdNewApi;

public class NewApiGetCustomerRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetCustomerIdNewApi> {

    public NewApiGetCustomerRequestBodyBuilder(String customerId) {
        super(new DataRequestGetCustomerIdNewApi());
        data.customer_id = customerId;
    }
}
