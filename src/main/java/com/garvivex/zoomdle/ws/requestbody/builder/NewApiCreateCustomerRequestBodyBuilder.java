/*
 * Fills a sign-up request: names, email, gender and birth date come from the user model, while the
 * password, avatar image, Facebook id and store, group and website ids come from the arguments.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCreateCustomerNewApi;

public class NewApiCreateCustomerRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestCreateCustomerNewApi> {

    public NewApiCreateCustomerRequestBodyBuilder(String password, UserModel userModel, String avatarImg, int storeId, int groupId, int websiteId, String facebookId) {
        super(new DataRequestCreateCustomerNewApi());
        // Created first, since every following line writes into it.
        data.userdetails = new DataRequestCreateCustomerNewApi.UserDetails();
        data.userdetails.firstname = userModel.getFirstName();
        data.userdetails.lastname = userModel.getLastName();
        data.userdetails.email = userModel.getEmail();
        data.userdetails.password = password;
        data.userdetails.gender = userModel.getGender();
        data.userdetails.facebook_id = facebookId;
        data.userdetails.base64_img = avatarImg;
        data.userdetails.birth_date = userModel.getBirthDate();
        data.userdetails.store_id = storeId;
        data.userdetails.group_id = groupId;
        data.userdetails.website_id = websiteId;
    }
}
