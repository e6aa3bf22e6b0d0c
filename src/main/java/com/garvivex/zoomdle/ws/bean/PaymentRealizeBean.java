/*
 * Payment outcome record: the payment kind from WSPay, method, order and payment ids, an integer
 * status and two error strings.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.handler.WSPay;

public class PaymentRealizeBean {
    public WSPay.KindOfPayment kindOfPayment;
    public String method;
    public String orderId;
    public String paymentId;
    public int status;
    public String ncError;
    public String ncErrorPlus;


}
