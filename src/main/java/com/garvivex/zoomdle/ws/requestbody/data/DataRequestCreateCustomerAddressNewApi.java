/*
 * Holds a customer_id and a nested AddressData with name, street lines, city, post code, telephone
 * and country.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestCreateCustomerAddressNewApi extends DataRequestNewApi {

    /**
     * A distinct type from the same-named nested class in DataRequestUpdateCustomerAddressNewApi,
     * despite identical fields; the two are not interchangeable.
     */
    public static class AddressData {

        public String firstname;
        public String lastname;
        public String streetline1;
        public String streetline2;
        public String city;
        public String post_code;
        public String telephone;
        public String country_id;

    }

    public String customer_id;
    public AddressData address_data;

}
