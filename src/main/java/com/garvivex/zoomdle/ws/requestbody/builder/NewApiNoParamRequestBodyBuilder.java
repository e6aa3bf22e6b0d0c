/*
 * The base of requests with no parameters of their own: the body holds only the consumer key and
 * secret.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestNewApi;

public class NewApiNoParamRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestNewApi> {

    public NewApiNoParamRequestBodyBuilder() {
        super(new DataRequestNewApi());
    }
}
