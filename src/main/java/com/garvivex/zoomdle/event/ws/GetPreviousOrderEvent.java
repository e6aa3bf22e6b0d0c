/*
 * A ZoomdleEvent on GetOrderBeanV3; OrderInfoLoadedEvent is built from one of these.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetOrderBeanV3;

public class GetPreviousOrderEvent extends ZoomdleEvent<GetOrderBeanV3> {
}
