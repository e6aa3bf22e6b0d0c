/*
 * Fills a sign-in request with the email, password and Facebook id, passed on as given.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAuthenticateNewApi;

public class NewApiAuthenticateRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAuthenticateNewApi> {

    public NewApiAuthenticateRequestBodyBuilder(String email, String password, String facebookId) {
        super(new DataRequestAuthenticateNewApi());
        data.email = email;
        data.password = password;
        data.facebook_id = facebookId;
    }
}
