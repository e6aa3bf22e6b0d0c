/*
 * Fills a category products request with the category id and a page, given by offset and limit.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetCategoryProductsNewApi;

public class NewApiGetCategoryProductsRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetCategoryProductsNewApi> {

    public NewApiGetCategoryProductsRequestBodyBuilder(String categoryId, int pageOffset, int pageLimit) {
        super(new DataRequestGetCategoryProductsNewApi());
        data.category_id = categoryId;
        data.page_offset = pageOffset;
        data.page_limit = pageLimit;
    }
}
