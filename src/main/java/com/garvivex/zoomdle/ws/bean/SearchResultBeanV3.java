/*
 * Search response: a status string and the GalleryData payload.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.ws.data.GalleryData;

public class SearchResultBeanV3 {

    public String status;
    public GalleryData data;
}
