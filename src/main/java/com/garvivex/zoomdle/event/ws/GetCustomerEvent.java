/*
 * A ZoomdleEvent typed on GetCustomerBean; UpdateCustomerEvent carries the same type as a separate
 * class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCustomerBean;

public class GetCustomerEvent extends ZoomdleEvent<GetCustomerBean> {
}
