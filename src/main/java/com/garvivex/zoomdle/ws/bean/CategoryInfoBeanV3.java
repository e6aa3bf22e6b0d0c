/*
 * Category response whose payload forms a tree: each Category holds its children as an array of
 * the same type, nested to any depth.
 */
package com.garvivex.zoomdle.ws.bean;

public class CategoryInfoBeanV3 {

    public String status;

    public Category data;

    public static class Category extends DataErrorForBean {
        public String category_id;
        public String parent_id;
        public String category_name;
        public String image_url;
        public String url_key;
        public String url_path;
        public int children_count;
        public int position;
        public int level;
        public int is_active;
        public int include_in_menu;

        /**
         * Null when the JSON omits the key; children_count arrives separately, and nothing
         * compares the two.
         */
        public Category[] children;
    }
}
