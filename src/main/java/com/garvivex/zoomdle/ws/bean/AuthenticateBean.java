/*
 * Authentication response: a status string plus the user profile, which also inherits message and
 * error_code for error replies.
 */
package com.garvivex.zoomdle.ws.bean;

public class AuthenticateBean {

    public String status;
    public User data;

    public static class User extends DataErrorForBean {

        public String customer_id;
        public String image_url;
        public String first_name;
        public String last_name;
        public String facebook_id;
        public String gender;
        public String birth_date;
        public String email;
    }
}
