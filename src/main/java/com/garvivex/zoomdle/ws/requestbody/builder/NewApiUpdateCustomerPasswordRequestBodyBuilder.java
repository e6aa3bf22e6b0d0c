/*
 * Builds a password change body from the new password, the old one and the customer id.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerPasswordNewApi;

public class NewApiUpdateCustomerPasswordRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestUpdateCustomerPasswordNewApi> {

    public NewApiUpdateCustomerPasswordRequestBodyBuilder(String newPassword, String oldPassword, String customerId) {
        super(new DataRequestUpdateCustomerPasswordNewApi());
        data.new_password = newPassword;
        data.old_password = oldPassword;
        data.customer_id = customerId;
    }
}
