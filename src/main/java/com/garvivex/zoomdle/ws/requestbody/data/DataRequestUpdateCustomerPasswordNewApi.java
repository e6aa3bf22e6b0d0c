/*
 * Holds customer_id with the old and new password strings for a password change.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestUpdateCustomerPasswordNewApi extends DataRequestNewApi {

    public String customer_id;
    public String new_password;
    public String old_password;
}
