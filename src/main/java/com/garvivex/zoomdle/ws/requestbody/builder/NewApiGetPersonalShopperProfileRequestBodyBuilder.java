/*
 * Builds a personal-shopper profile request body for one customer id, beside the consumer key and
 * secret the base constructor sets.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetPersonalShopperProfileNewApi;

public class NewApiGetPersonalShopperProfileRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetPersonalShopperProfileNewApi> {

    public NewApiGetPersonalShopperProfileRequestBodyBuilder(String customerId) {
        super(new DataRequestGetPersonalShopperProfileNewApi());
        data.customer_id = customerId;
    }
}
