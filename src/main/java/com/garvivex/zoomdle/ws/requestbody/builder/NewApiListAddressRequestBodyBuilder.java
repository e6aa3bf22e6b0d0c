/*
 * Builds an address-list request body for one customer id, beside the consumer key and secret set
 * by the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestListAddressNewApi;

public class NewApiListAddressRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestListAddressNewApi> {

    public NewApiListAddressRequestBodyBuilder(String customerId) {
        super(new DataRequestListAddressNewApi());
        data.customer_id = customerId;
    }
}
