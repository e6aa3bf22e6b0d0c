/*
 * Holds an order's payment result: mode, transaction id, status, error message and a nested
 * PaymentInfo.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestSetPaymentDataNewApi extends DataRequestNewApi {

    public static class PaymentInfo {

        public String paypal_info;
        public String card_number;

    }

    public String order_id;
    public String payment_mode;
    public String transaction_id;
    /**
     * Primitive int, so it reads 0 when unset; payment_info stays null unless assigned.
     */
    public int status;
    public String error_message;
    public PaymentInfo payment_info;

}
