/*
 * Base holder of consumer_key and consumer_secret, extended by every DataRequest class here.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestNewApi {

    public String consumer_key;
    public String consumer_secret;
    public DataRequestNewApi() {}

}
