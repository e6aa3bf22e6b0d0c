/*
 * Builds a customer profile update: the customer id at the top level, and the account and identity
 * fields in a nested UserDetails object.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestUpdateCustomerNewApi;

public class NewApiUpdateCustomerRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestUpdateCustomerNewApi> {

    public NewApiUpdateCustomerRequestBodyBuilder(String customerId, String email, String password, String gender, String firstName, String lastName, String facebookId, String birthDate, String avatarImg) {
        super(new DataRequestUpdateCustomerNewApi());
        data.customer_id = customerId;
        data.userdetails = new DataRequestUpdateCustomerNewApi.UserDetails();
        data.userdetails.email = email;
        data.userdetails.password = password;
        data.userdetails.gender = gender;
        data.userdetails.firstname = firstName;
        data.userdetails.lastname = lastName;
        data.userdetails.facebook_id = facebookId;
        data.userdetails.birth_date = birthDate;
        // The avatar is expected to be a base64 image string already; it is not encoded here.
        data.userdetails.base64_img = avatarImg;
    }
}
