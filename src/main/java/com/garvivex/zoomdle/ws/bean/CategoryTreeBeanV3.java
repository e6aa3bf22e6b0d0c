/*
 * Category tree response whose nodes can also be turned into CategoryModel objects. Each Category
 * caches its model on first conversion. getChildrenModels returns models for visible children
 * only, where visible means include_in_application is exactly "1".
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryTreeBeanV3 {

    public String status;

    public Category data;

    public static class Category extends DataErrorForBean {
        public String category_id;
        public String parent_id;
        public String category_name;
        public String include_in_application;
        public String thumbnail_url;
        public String android_tablet_category_image_url;
        public String image_url;
        public String url_key;
        public String url_path;
        public int children_count;
        public int position;
        public int level;
        public int is_active;
        public int include_in_menu;

        public Category[] children;

        public CategoryModel categoryModel;

        /**
         * Built once and kept in categoryModel, so later calls return the same instance even if
         * the fields change afterward.
         */
        public CategoryModel toCategoryModel() {
            if (categoryModel == null) {
                categoryModel = new CategoryModel(this);
            }
            return categoryModel;
        }

        public List<CategoryModel> getChildrenModels() {
            // Stays null, not an empty list, when children is null or empty. Example: children
            // flagged "1", "0" and null give a one-element list.
            List<CategoryModel> childList = null;

            if (children != null && children.length > 0) {
                childList = new ArrayList<>();

                for (Category child : children) {
                    if (child.isVisible())
                    {
                        childList.add(child.toCategoryModel());
                    }
                }
            }

            return childList;
        }

        public boolean isVisible() {
            // The constant comes first, so a null include_in_application counts as hidden instead
            // of throwing.
            return "1".equals(include_in_application);
        }
    }
}
