/*
 * ZoomdleEvent subtype whose type parameter is GetCustomerBean; matched by class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCustomerBean;

public class UpdateCustomerEvent extends ZoomdleEvent<GetCustomerBean> {
}
