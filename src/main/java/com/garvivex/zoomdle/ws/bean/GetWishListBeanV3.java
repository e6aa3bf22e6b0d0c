/*
 * Wish list response: a status string plus data holding the customer id, total item count and
 * gallery products.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.ws.data.GalleryData;

public class GetWishListBeanV3 {

    public String status;
    public WishList data;


    public static class WishList extends DataErrorForBean {
        public String customer_id;
        public GalleryData.Product[] products;
        public int total_items;
    }
}
