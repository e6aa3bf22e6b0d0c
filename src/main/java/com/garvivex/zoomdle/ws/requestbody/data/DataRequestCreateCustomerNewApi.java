/*
 * Wraps a single nested UserDetails object, which carries profile, login and image data plus
 * group, store and website ids.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestCreateCustomerNewApi extends DataRequestNewApi {


    public static class UserDetails {

        public String firstname;
        public String lastname;
        public String email;
        public String password;
        public String gender;
        public String facebook_id;
        public String base64_img;
        public String birth_date;
        /**
         * These three ints default to 0 when unset; the String fields above default to null
         * instead.
         */
        public int group_id;
        public int store_id;
        public int website_id;

    }

    public UserDetails userdetails;

}
