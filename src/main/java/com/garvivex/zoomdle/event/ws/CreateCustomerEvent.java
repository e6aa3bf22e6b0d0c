/*
 * A ZoomdleEvent typed on CustomerCreateBeanV3, adding nothing to its base class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CustomerCreateBeanV3;

public class CreateCustomerEvent extends ZoomdleEvent<CustomerCreateBeanV3> {
}
