/*
 * Holds email, password and facebook_id alongside the inherited consumer key and secret.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestAuthenticateNewApi extends DataRequestNewApi {

    public String email;
    public String password;
    public String facebook_id;

}
