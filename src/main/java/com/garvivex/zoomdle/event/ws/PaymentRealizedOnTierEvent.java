/*
 * ZoomdleEvent subtype parameterized by PaymentRealizeBean; Otto dispatches it by class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.PaymentRealizeBean;

public class PaymentRealizedOnTierEvent extends ZoomdleEvent<PaymentRealizeBean> {
}
