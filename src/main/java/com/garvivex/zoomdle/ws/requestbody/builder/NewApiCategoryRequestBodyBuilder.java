/*
 * Fills a category request with the category id alone.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCategoryNewApi;

public class NewApiCategoryRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetCategoryNewApi> {

    public NewApiCategoryRequestBodyBuilder(String categoryId) {
        super(new DataRequestGetCategoryNewApi());
        data.category_id = categoryId;
    }
}
