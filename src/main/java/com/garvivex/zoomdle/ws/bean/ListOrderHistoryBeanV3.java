/*
 * Order history response: a status string and an array of orders, each with id, amount, creation
 * date and state as strings.
 */
package com.garvivex.zoomdle.ws.bean;

public class ListOrderHistoryBeanV3 {

    public String status;
    public Order[] data;


    public static class Order {
        public String order_id;
        public String amount;
        public String creation_date;
        public String state;
    }
}
