/*
 * Abstract builder whose build returns T; both add methods ignore their argument and return this.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

public abstract class RequestBodyBuilder<T> {

    public abstract T build();

    public RequestBodyBuilder addCustomerId(String customerId) {
        return this;
    }

    public RequestBodyBuilder addCartId(String cartId) {
        return this;
    }
}
