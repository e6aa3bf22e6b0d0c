/*
 * Fills a request linking a cart to a shipping address and a billing address; nothing here stops
 * both ids from being the same.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAssociateAddressToCartNewApi;

public class NewApiAssociateAddressToCartRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAssociateAddressToCartNewApi> {

    public NewApiAssociateAddressToCartRequestBodyBuilder(String cartId, String shippingAddressId, String billingAddressId) {
        super(new DataRequestAssociateAddressToCartNewApi());
        data.cart_id = cartId;
        data.shipping_address_id = shippingAddressId;
        data.billing_address_id = billingAddressId;
    }
}
