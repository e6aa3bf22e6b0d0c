/*
 * Holds a category, paging, sort settings, search text and brand, size and price filters.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetFilteredProductsNewApi extends DataRequestNewApi {

    public String category_id;
    public int page_offset;
    public int page_size;
    public String sort_by;
    public String sort_dir;
    public String search_text;
    public String[] brands;
    public String[] size;
    /**
     * Primitive ints, so both bounds read 0 when never set, unlike the null array filters.
     */
    public int price_min;
    public int price_max;

}
