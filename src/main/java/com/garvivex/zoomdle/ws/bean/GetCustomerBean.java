/*
 * Customer profile response: a status, plus the user's identity fields, a base64_img string, and
 * the inherited message and error_code.
 */
package com.garvivex.zoomdle.ws.bean;

public class GetCustomerBean {

    public String status;
    public User data;

    public static class User extends DataErrorForBean {

        public String customer_id;
        public String first_name;
        public String last_name;
        public String facebook_id;
        public String gender;
        public String birth_date;
        public String email;
        public String base64_img;
    }
}
