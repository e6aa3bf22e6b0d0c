/*
 * Cancel-order response: a status string plus data giving customer id, order id and resulting
 * order status.
 */
package com.garvivex.zoomdle.ws.bean;

public class ResponseCancelOrderBeanV3 {
    
    public String status;
    public Data data;

    public static class Data extends DataErrorForBean {
        
        public String customer_id;
        public String order_id;
        public String order_status;
    }
}
