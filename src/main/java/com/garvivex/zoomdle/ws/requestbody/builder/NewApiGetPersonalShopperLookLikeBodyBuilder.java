/*
 * Builds a personal-shopper request body from a gender and the kind of device.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetPersonalShopperLookLikeNewApi;

public class NewApiGetPersonalShopperLookLikeBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetPersonalShopperLookLikeNewApi> {

    public NewApiGetPersonalShopperLookLikeBodyBuilder(String gender, boolean isPhone) {
        super(new DataRequestGetPersonalShopperLookLikeNewApi());
        data.gender = gender;
        // Here platform carries the device kind, "phone" or "tablet", where other builders send
        // the OS name.
        data.platform = isPhone ? "phone" : "tablet";
    }
}
