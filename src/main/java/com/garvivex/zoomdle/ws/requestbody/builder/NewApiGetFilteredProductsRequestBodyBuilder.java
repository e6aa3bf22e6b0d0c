/*
 * Fills a filtered products request from a category, a search text, a page and a FilterModel whose
 * choices become plain fields.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.model.FilterModel;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetFilteredProductsNewApi;

import java.util.Locale;

public class NewApiGetFilteredProductsRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetFilteredProductsNewApi> {

    public NewApiGetFilteredProductsRequestBodyBuilder(String categoryId, String searchText, FilterModel filterModel, int pageOffset, int pageSize) {
        super(new DataRequestGetFilteredProductsNewApi());
        data.category_id = categoryId;
        data.search_text = searchText;
        data.page_offset = pageOffset;
        data.page_size = pageSize;
        // Names are lowered with Locale.US, so the result does not depend on the device language.
        data.sort_by = filterModel.getSortBy().name().toLowerCase(Locale.US);
        data.sort_dir = filterModel.getSortDir().name().toLowerCase(Locale.US);
        // Brand and size collections become arrays; an empty filter gives an empty array.
        data.brands = filterModel.getBrandFilters().toArray(new String[0]);
        data.size = filterModel.getSizeFilters().toArray(new String[0]);
        // If the prices are fractional, the cast drops the fraction toward zero: 9.99 becomes 9.
        data.price_min = (int) filterModel.getMinPrice();
        data.price_max = (int) filterModel.getMaxPrice();
    }
}
