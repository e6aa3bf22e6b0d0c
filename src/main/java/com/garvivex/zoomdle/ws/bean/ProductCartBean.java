/*
 * One cart entry: a product id and its integer quantity.
 */
package com.garvivex.zoomdle.ws.bean;

public class ProductCartBean {
    
    public String productId;
    public int qty;
}
