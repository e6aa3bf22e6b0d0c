/*
 * Builds a search request body with the text and a page window given as an offset and a limit.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSearchNewApi;

public class NewApiSearchRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestSearchNewApi> {

    public NewApiSearchRequestBodyBuilder(String searchText, int pageOffset, int pageLimit) {
        super(new DataRequestSearchNewApi());
        data.search_text = searchText;
        data.page_offset = pageOffset;
        data.page_limit = pageLimit;
    }
}
