/*
 * A ZoomdleEvent typed on GetCartBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCartBeanV3;

public class GetCartEvent extends ZoomdleEvent<GetCartBeanV3> {
}
