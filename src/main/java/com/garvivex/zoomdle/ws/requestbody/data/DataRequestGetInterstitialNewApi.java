/*
 * Holds density, resolution, platform, device and application strings describing the requesting
 * client.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetInterstitialNewApi extends DataRequestNewApi {

    public String density;
    public String resolution;
    public String platform;
    public String device;
    public String application;

}
