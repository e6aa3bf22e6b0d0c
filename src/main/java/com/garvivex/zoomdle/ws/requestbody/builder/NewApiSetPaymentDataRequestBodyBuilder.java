/*
 * Builds the body that reports a payment's outcome for an order: the mode, the status code, the
 * error message and the transaction id.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.handler.WSPay;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestSetPaymentDataNewApi;

public class NewApiSetPaymentDataRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestSetPaymentDataNewApi> {

    public NewApiSetPaymentDataRequestBodyBuilder(String paymentMode, int status, String errorMessage, String transactionId, String orderId, String paymentInfo) {
        super(new DataRequestSetPaymentDataNewApi());
        data.payment_mode = paymentMode;
        data.status = status;
        data.error_message = errorMessage;
        data.transaction_id = transactionId;
        data.order_id = orderId;
        data.payment_info = new DataRequestSetPaymentDataNewApi.PaymentInfo();
        // The extra info goes into card_number only for the Ogone method. Any other mode, a null
        // mode included, stores it as paypal_info, because equals is called on the constant.
        if (WSPay.OGONE_METHOD.equals(paymentMode)) {
            data.payment_info.card_number = paymentInfo;
        } else {
            data.payment_info.paypal_info = paymentInfo;
        }
    }
}
