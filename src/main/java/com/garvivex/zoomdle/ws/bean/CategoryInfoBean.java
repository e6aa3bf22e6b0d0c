/*
 * Flat category record with no status wrapper; children and data are plain strings, not nested
 * objects.
 */
package com.garvivex.zoomdle.ws.bean;

public class CategoryInfoBean {

	public String category_id;
	public String name;
	public String image;
	public String thumbnail_url;
	public String children;

    public String data;
    public boolean is_active;
}
