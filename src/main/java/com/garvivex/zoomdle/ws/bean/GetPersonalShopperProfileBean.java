/*
 * Personal-shopper profile response whose toModel copies the payload onto a fresh
 * PersonalShopperModel.
 */
package com.garvivex.zoomdle.ws.bean;

import android.content.Context;

import com.garvivex.zoomdle.model.PersonalShopperModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class GetPersonalShopperProfileBean {

    public String status;
    public PersonalShopperData data;

    /**
     * Copies the budget range, the sizes and the gender directly. Look and brands are set only
     * when present, so a missing array leaves the model's default in place.
     */
    public PersonalShopperModel toModel(Context ctx) {

        PersonalShopperModel model = new PersonalShopperModel();
        model.setBudgetMin(data.budget_from);
        model.setBudgetMax(data.budget_to);
        model.setmTopSize(data.top_size);
        model.setmShoesSize(data.shoes_size);
        model.setmPantSize(data.pant_size);

        if(data.look != null){
            // Goes through a HashSet, so duplicate looks collapse and the array order is not kept.
            model.setLook(new HashSet<String>(Arrays.asList(data.look)));
        }

        if(data.brands != null){
            // Brands go into an ArrayList, which keeps their order and duplicates; the Context is
            // passed on because the model's setter takes one.
            model.setBrandsFavoritesByName(ctx, new ArrayList<String>(Arrays.asList(data.brands)));
        }

        model.setGender(data.gender);

        return model;
    }

    public static class PersonalShopperData extends DataErrorForBean {
        public String customer_id;
        public int budget_from;
        public int budget_to;
        public String top_size;
        public String shoes_size;
        public String pant_size;
        public String[] look;
        public String[] brands;
        public String gender;
    }
}
