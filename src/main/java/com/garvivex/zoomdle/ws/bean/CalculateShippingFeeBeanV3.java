/*
 * Shipping-fee response: a status, plus the price as a float, its label and the error fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class CalculateShippingFeeBeanV3 {

    public String status;
    public Data data;

    public static class Data extends DataErrorForBean {

        public float shipping_price;
        public String shipping_label;
    }
}
