package com.garvivex.zoomdle.ws.data;

import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ws.bean.DataErrorForBean;
import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;

/**
 * A page of products: the data of the search, category products and filtered products answers.
 */
public class GalleryData extends DataErrorForBean {

    public Product[] products;
    public boolean has_next;

    /**
     * A product of the page: the fields of a product answer.
     */
    public static class Product extends GetProductBeanV3.Product {

        public ProductListModel getProductListModel() {
            return new ProductListModel(product_id, getBrandName(), getProductName(), getPrice(), sku, getMainImage(),
                    getOriginalPrice(), isEnable(), is_price_on_demand > 0, isConfigurable());
        }
    }
}
