/*
 * Holds one product as shown in a list: identifiers, brand, name, current and original price as
 * text, three availability flags, optional associated products and the screen it was created from.
 * Instances cross Android component boundaries through Parcelable. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, or every value after the
 * first mismatch lands in the wrong field. The associated product list is not part of the parcel,
 * so a rebuilt copy has it null, while its ids array survives. The static factory turns a gallery
 * web-service response into a list of these models.
 */
package com.garvivex.zoomdle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvivex.zoomdle.ws.data.GalleryData;

import java.util.ArrayList;
import java.util.List;

public class ProductListModel implements Parcelable {

    //region ENUM
    public enum CreatedFrom {
        WISHLIST, CART, OTHER
    }
    //endregion

    //region VARIABLES
    private String productid;
    private String skuid;
    private String imgUrl;
    private String productBrand;
    private String productName;
    private String productPrice;
    private String productOriginalPrice;
    /**
     * Kept only in memory: writeToParcel skips it, so after a parcel round trip this is null.
     */
    private List<ProductModel> associatedProduct;
    private boolean isEnable;
    private boolean isPriceOnDemand;
    private boolean isConfigurable;
    /**
     * Parcelled as a string array, and a null array reads back as null.
     */
    private String[] associatedProductsIds;
    /**
     * Source screen of the item. It may be null, and the parcel carries that as a null string.
     */
    private CreatedFrom mCreatedFrom;
    //endregion

    //region Constructeurs
    public ProductListModel(String productid, String productBrand, String productName, String productPrice, String skuid, String imgurl, String originalPrice, boolean isEnable, boolean isPriceOnDemand, boolean isConfigurable) {
        // Only these ten fields are set here. Associated products, their ids and the creation
        // source stay null until their setters are called.
        this.productid = productid;
        this.productBrand = productBrand;
        this.productName = productName;
        this.productPrice = productPrice;
        this.skuid = skuid;
        this.imgUrl = imgurl;
        this.productOriginalPrice = originalPrice;
        this.isEnable = isEnable;
        this.isPriceOnDemand = isPriceOnDemand;
        this.isConfigurable = isConfigurable;
    }

    public ProductListModel(Parcel in) {
        // Reads in the same order as writeToParcel: seven strings, three flag bytes, the ids
        // array, then the source name.
        productid = in.readString();
        skuid = in.readString();
        imgUrl = in.readString();
        productBrand = in.readString();
        productName = in.readString();
        productPrice = in.readString();
        productOriginalPrice = in.readString();
        // Any non-zero byte is true, and writeToParcel writes only 1 or 0.
        isEnable = in.readByte() != 0;
        isPriceOnDemand = in.readByte() != 0;
        isConfigurable = in.readByte() != 0;
        associatedProductsIds = in.createStringArray();
        String createdFrom = in.readString();
        // valueOf throws IllegalArgumentException if the name matches no constant. A null name
        // gives a null source.
        mCreatedFrom = createdFrom == null ? null : CreatedFrom.valueOf(createdFrom);
    }
    //endregion

    //region GETTERS
    public String getProductId() {
        return productid;
    }
    //endregion

    //region SETTERS
    public void setProductid(String productid) {
        this.productid = productid;
    }
    //endregion

    //region GETTERS
    public String getSkuid() {
        return skuid;
    }
    //endregion

    //region SETTERS
    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
    //endregion

    //region GETTERS
    public String getImgUrl() {
        return imgUrl;
    }
    //endregion

    //region SETTERS
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    //endregion

    //region GETTERS
    public String getProductBrand() {
        return productBrand;
    }
    //endregion

    //region SETTERS
    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }
    //endregion

    //region GETTERS
    public String getProductName() {
        return productName;
    }
    //endregion

    //region SETTERS
    public void setProductName(String productName) {
        this.productName = productName;
    }
    //endregion

    //region GETTERS
    public String getProductPrice() {
        return productPrice;
    }
    //endregion

    //region SETTERS
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
    //endregion

    //region GETTERS
    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }
    //endregion

    //region SETTERS
    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }
    //endregion

    //region GETTERS
    public boolean isPriceOnDemand() {
        return isPriceOnDemand;
    }
    //endregion

    //region SETTERS
    public void setIsPriceOnDemand(boolean isPriceOnDemand) {
        this.isPriceOnDemand = isPriceOnDemand;
    }

    public void setConfigurableProduct(boolean configurableProduct) {
        isConfigurable = configurableProduct;
    }

    public boolean isConfigurable() {
        return isConfigurable;
    }
    //endregion

    public static final Creator CREATOR = new Creator() {
        @Override
        public ProductListModel createFromParcel(Parcel in) {
            // The platform calls this when unparcelling, and all the work is in the Parcel
            // constructor.
            return new ProductListModel(in);
        }

        @Override
        public ProductListModel[] newArray(int size) {
            return new ProductListModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(skuid);
        dest.writeString(imgUrl);
        dest.writeString(productBrand);
        dest.writeString(productName);
        dest.writeString(productPrice);
        dest.writeString(productOriginalPrice);
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeByte((byte) (isPriceOnDemand ? 1 : 0));
        dest.writeByte((byte) (isConfigurable ? 1 : 0));
        dest.writeStringArray(associatedProductsIds);
        // The enum is written as its name so it can be read back with valueOf. A null source is
        // written as a null string.
        dest.writeString(mCreatedFrom == null ? null : mCreatedFrom.name());
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setStatus(boolean status) {
        isEnable = status;
    }

    public boolean hasDiscount() {
        // Compares the price strings as text, so for example "100.00" against "100" counts as a
        // discount. A null productPrice throws NullPointerException, and a set price with a null
        // original price gives true.
        return !productPrice.equals(productOriginalPrice);
    }

    public String getFinalPrice() {
        // Returns the same value as getProductPrice.
        return productPrice;
    }

    /**
     * Converts each gallery product into a list model.
     * Returns an empty list if the array is null.
     */

    public static List<ProductListModel> getProductListModel(GalleryData.Product[] result) {
        List<ProductListModel> productListModelList = new ArrayList<>();
        if (result != null) {
            for (GalleryData.Product product : result) {
                // Each element supplies its own conversion, and the output keeps the array's
                // order. A null element would throw NullPointerException here.
                productListModelList.add(product.getProductListModel());
            }
        }
        return productListModelList;
    }

    public List<ProductModel> getAssociatedProduct() {
        return associatedProduct;
    }

    public void setAssociatedProducts(List<ProductModel> associatedProduct) {
        this.associatedProduct = associatedProduct;
    }

    public void setAssociatedProductsIds(String[] value) {
        associatedProductsIds = value;
    }

    public CreatedFrom getCreatedFrom() {
        return mCreatedFrom;
    }

    public void setCreatedFrom(CreatedFrom createdFrom) {
        mCreatedFrom = createdFrom;
    }
}
