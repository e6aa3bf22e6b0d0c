/*
 * Cart creation response: a status, plus the new cart_id and error fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class CreateCartBeanV3 {

    public String status;
    public Cart data;

    public static class Cart extends DataErrorForBean {

        public String cart_id;
    }
}
