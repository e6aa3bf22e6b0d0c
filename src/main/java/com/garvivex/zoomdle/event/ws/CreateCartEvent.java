/*
 * A ZoomdleEvent typed on CreateCartBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CreateCartBeanV3;

public class CreateCartEvent extends ZoomdleEvent<CreateCartBeanV3> {
}
