package com.op.android.utils;

public class OPConstants {

    // the gateway; the system property op.gateway.url points both at another base URL (a stand-in)
    public static final String URL_PROD = System.getProperty("op.gateway.url", "https://secure.ogone.com/ncol/prod");
    public static final String URL_TEST = System.getProperty("op.gateway.url", "https://secure.ogone.com/ncol/test");

    public static final String SERVICE_PATH_ORDER_REQUEST = "/orderdirect.asp";
    public static final String SERVICE_PATH_ALIAS_GATEWAY = "/alias_gateway.asp";
    public static final String SERVICE_PATH_ORDER_INFO = "/querydirect.asp";

    // intent extras of the card screens: the payment method chosen in the selection
    public static final String PAYMENT_SELECTION_BRAND = "PAYMENT_SELECTION_BRAND";
    public static final String PAYMENT_SELECTION_TYPE = "PAYMENT_SELECTION_TYPE";
}
