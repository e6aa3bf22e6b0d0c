/*
 * Plain event object carrying one public, mutable product id string from its constructor.
 */
package com.garvivex.zoomdle.event.ui;

public class AddToWishListRedictionEvent {

    public String productId;

    public AddToWishListRedictionEvent(String productId) {
        this.productId = productId;
    }
}
