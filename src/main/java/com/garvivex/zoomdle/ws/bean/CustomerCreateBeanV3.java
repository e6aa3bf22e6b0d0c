/*
 * Customer creation response: a status, plus the new customer_id and error fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class CustomerCreateBeanV3 {

    public String status;
    public CustomerId data;

    public static class CustomerId extends DataErrorForBean {

        public String customer_id;
    }
}
