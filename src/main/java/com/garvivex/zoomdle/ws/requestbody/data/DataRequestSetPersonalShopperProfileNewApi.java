/*
 * Holds a customer's shopper profile: look and brand arrays, clothing sizes, gender and budget
 * range.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestSetPersonalShopperProfileNewApi extends DataRequestNewApi {

    public String customer_id;
    public String[] look;
    public String shoes_size;
    public String top_size;
    public String pant_size;
    public String gender;
    public String[] brands;
    /**
     * Both bounds are ints defaulting to 0, so an unset range reads as 0 to 0.
     */
    public int budget_from;
    public int budget_to;

}
