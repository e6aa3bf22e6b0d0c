/*
 * Data holder for a personal shopper request: contact details, color and brand preferences,
 * budget, occasion, product reference and client application and platform.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAddPersonalShopperRequestNewApi extends DataRequestNewApi {

    public String customer_id;
    public String email;
    public String tel;
    public String[] colors;
    public String[] brands;
    /**
     * Primitive int, so it reads 0 when never set, while the String and array fields stay null.
     */
    public int budget;
    public String occasion;
    public String contact_interval;
    public String coming_from;
    public String product_id;
    public String product_type;
    public String image;
    public String type;
    public String application;
    public String platform;
}
