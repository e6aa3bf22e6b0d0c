/*
 * Builds a password-reset request body for one email address, beside the consumer key and secret
 * set by the base constructor.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestResetCustomerPasswordNewApi;

public class NewApiResetCustomerPasswordRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestResetCustomerPasswordNewApi> {

    public NewApiResetCustomerPasswordRequestBodyBuilder(String email) {
        super(new DataRequestResetCustomerPasswordNewApi());
        data.email = email;
    }
}
