/*
 * Builds an address update for a customer. It copies the address id and each address field of an
 * AddressModel into a new nested AddressData object.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerAddressNewApi;

public class NewApiUpdateCustomerAddressRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestUpdateCustomerAddressNewApi> {

    public NewApiUpdateCustomerAddressRequestBodyBuilder(String customerId, AddressModel addressModel) {
        super(new DataRequestUpdateCustomerAddressNewApi());
        data.customer_id = customerId;
        // addressModel is read at once, so a null model throws here.
        data.address_id = addressModel.getAddressId();
        data.address_data = new DataRequestUpdateCustomerAddressNewApi.AddressData();
        data.address_data.firstname = addressModel.getFirstName();
        data.address_data.lastname = addressModel.getLastName();
        data.address_data.streetline1 = addressModel.getStreet1();
        data.address_data.streetline2 = addressModel.getStreet2();
        data.address_data.city = addressModel.getCity();
        data.address_data.post_code = addressModel.getPostalCode();
        data.address_data.telephone = addressModel.getPhone();
        data.address_data.country_id = addressModel.getCountry();
    }
}
