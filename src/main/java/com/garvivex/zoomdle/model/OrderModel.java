/*
 * Plain holder of one order's billing and delivery names, addresses and cities, its status,
 * amounts and creation date, all kept as strings in public fields with no behaviour.
 */
package com.garvivex.zoomdle.model;

public class OrderModel {
    public String mDeliveryName;
    public String mDeliveryAdress;
    public String mFactName;
    public String mFactAdress;
    public String mFactCity;
    public String mDeliveryCity;
    public String mStatus;
    public String mSubTotal;
    public String mTaxAmount;
    public String mSubTotalWithTax;
    public String mShippingAmount;
    public String mShippingTaxAmount;
    public String mShippingAmountWithTax;
    public String mTotalQtyOrdered;
    public String mGrandTotal;
    public String mCreatedAt;

}
