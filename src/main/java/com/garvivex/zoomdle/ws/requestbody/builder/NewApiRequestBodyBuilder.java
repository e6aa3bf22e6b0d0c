package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestNewApi;

/**
 * Base of the request body builders of the new API: every request carries the app's consumer key and secret.
 */
public abstract class NewApiRequestBodyBuilder<T extends DataRequestNewApi> extends RequestBodyBuilder<T> {

    private static final String CONSUMER_KEY = "ck_zoomdle_android";
    private static final String CONSUMER_SECRET = "cs_zoomdle_android_4f1c2e";

    protected static final String PLATFORM = "android";

    protected final T data;

    protected NewApiRequestBodyBuilder(T data) {
        data.consumer_key = CONSUMER_KEY;
        data.consumer_secret = CONSUMER_SECRET;
        this.data = data;
    }

    @Override
    public T build() {
        return data;
    }
}
