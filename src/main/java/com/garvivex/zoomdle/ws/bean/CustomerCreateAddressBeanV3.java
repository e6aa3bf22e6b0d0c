/*
 * Address creation response: a status, plus the new address_id and error fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class CustomerCreateAddressBeanV3 {

    public String status;
    public AddressId data;

    public static class AddressId extends DataErrorForBean {

        public String address_id;
    }
}
