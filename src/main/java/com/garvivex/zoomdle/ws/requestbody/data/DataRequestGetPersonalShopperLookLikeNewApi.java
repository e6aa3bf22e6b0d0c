/*
 * Holds a gender and platform string alongside the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetPersonalShopperLookLikeNewApi extends DataRequestNewApi {

    public String gender;
    public String platform;

}
