/*
 * Holds search_text with page_offset and page_limit ints for paging search results.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestSearchNewApi extends DataRequestNewApi {

    public String search_text;
    public int page_offset;
    public int page_limit;

}
