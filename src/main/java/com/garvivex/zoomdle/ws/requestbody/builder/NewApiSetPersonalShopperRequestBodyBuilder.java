/*
 * Builds a personal-shopper profile update: the customer, a budget range, the gender, sizes, and
 * arrays of brands and looks. All of these are stored as given.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSetPersonalShopperProfileNewApi;

public class NewApiSetPersonalShopperRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestSetPersonalShopperProfileNewApi> {

    public NewApiSetPersonalShopperRequestBodyBuilder(String customerId, int budgetFrom, int budgetTo, String gender, String topSize, String pantSize, String shoesSize, String[] brands, String[] looks) {
        super(new DataRequestSetPersonalShopperProfileNewApi());
        data.customer_id = customerId;
        data.budget_from = budgetFrom;
        data.budget_to = budgetTo;
        data.gender = gender;
        data.top_size = topSize;
        data.pant_size = pantSize;
        data.shoes_size = shoesSize;
        data.brands = brands;
        data.look = looks;
    }
}
