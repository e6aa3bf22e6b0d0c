/*
 * Mutable holder pairing a cart order id with a WSPay.KindOfPayment value.
 */
package com.garvivex.zoomdle.bean;

import com.garvivex.zoomdle.handler.WSPay;

public class CartOrderBean {

	public String cartOrderId;
	public WSPay.KindOfPayment kindOfPayment;
}
