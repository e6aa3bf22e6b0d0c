/*
 * Holds a category_id with page_offset and page_limit ints for paging results.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetCategoryProductsNewApi extends DataRequestNewApi {

    public String category_id;
    public int page_offset;
    public int page_limit;

}
