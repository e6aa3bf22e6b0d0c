/*
 * Plain holder for one product line of an order, with every value, prices and quantity included,
 * kept as a string in a public field.
 */
package com.garvivex.zoomdle.model;

public class OrderProductModel {
    public String mProductId;
    public String mName;
    public String mOrderStatus;
    public String mReference;
    public String mSize;
    public String mPrice;
    public String mPriceWithTax;
    public String mColor;
	public String mAttribute;
    public String mTax;
    public String mQuantity;
    public String mOrderDate;
    public String mBackOrderStatus;
    public String mImage;
    public String mOrderId;
}
