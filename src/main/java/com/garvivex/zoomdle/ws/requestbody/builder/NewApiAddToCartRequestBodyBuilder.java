/*
 * Fills an add-to-cart request with the cart, the product and the quantity, all stored as given.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddToCartAddressNewApi;

public class NewApiAddToCartRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAddToCartAddressNewApi> {

    public NewApiAddToCartRequestBodyBuilder(String cartId, String productId, int quantity) {
        super(new DataRequestAddToCartAddressNewApi());
        data.cart_id = cartId;
        data.product_id = productId;
        data.quantity = quantity;
    }
}
