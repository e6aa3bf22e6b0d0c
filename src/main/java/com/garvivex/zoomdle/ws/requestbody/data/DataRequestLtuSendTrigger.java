/*
 * Holds a projects string and raw image bytes alongside the inherited consumer fields.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestLtuSendTrigger extends DataRequestNewApi {

    public String projects;
    public byte[] image;

}
