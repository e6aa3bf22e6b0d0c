/*
 * Fills a personal shopper request with the customer, contact, budget and preference fields it is
 * given, and takes the platform from the inherited PLATFORM constant instead of a parameter.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestAddPersonalShopperRequestNewApi;

public class NewApiAddPersonalShopperRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestAddPersonalShopperRequestNewApi> {

    public NewApiAddPersonalShopperRequestBodyBuilder(String customerId, String comingFrom, String type, String productId, String email, String tel, String contactInterval, int budget, String[] brands, String[] colors, String productType, String occasion, String image, String application) {
        super(new DataRequestAddPersonalShopperRequestNewApi());
        data.customer_id = customerId;
        data.coming_from = comingFrom;
        data.type = type;
        data.product_id = productId;
        data.email = email;
        data.tel = tel;
        data.contact_interval = contactInterval;
        // The budget is a plain int, so it cannot be left unset; the brand and color arrays are
        // stored as the same references.
        data.budget = budget;
        data.brands = brands;
        data.colors = colors;
        data.product_type = productType;
        data.occasion = occasion;
        data.image = image;
        data.application = application;
        data.platform = PLATFORM;
    }
}
