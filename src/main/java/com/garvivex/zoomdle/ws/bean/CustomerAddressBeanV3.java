/*
 * Customer address list response in which data is an array of addresses, each carrying its own
 * message and error_code from DataErrorForBean.
 */
package com.garvivex.zoomdle.ws.bean;

public class CustomerAddressBeanV3 {

    public String status;


    /**
     * This is an array, unlike most beans here, where data is a single object.
     */
    public Address[] data;

    public static class Address extends DataErrorForBean {

        public String address_id;
        public String first_name;
        public String last_name;
        public String country_id;
        public String phone_number;
        public String street_line1;
        public String street_line2;
        public String postal_code;
        public String city;

    }
}
