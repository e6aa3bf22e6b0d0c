/*
 * Fills an address deletion request with the id of the address to remove.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestDeleteCustomerAddressNewApi;

public class NewApiDeleteCustomerAddressRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestDeleteCustomerAddressNewApi> {

    public NewApiDeleteCustomerAddressRequestBodyBuilder(String addressId) {
        super(new DataRequestDeleteCustomerAddressNewApi());
        data.address_id = addressId;
    }
}
