/*
 * Holds the client's current_version, platform and application for an update check.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestCheckUpdateNewApi extends DataRequestNewApi {

    public String current_version;
    public String platform;
    public String application;

}
