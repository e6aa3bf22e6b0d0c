/*
 * Order-creation response: a status string plus data carrying the new order_id.
 */
package com.garvivex.zoomdle.ws.bean;

public class ToOrderBeanV3 {

    public String status;
    public Order data;


    public static class Order extends DataErrorForBean {
        public String order_id;
    }
}
