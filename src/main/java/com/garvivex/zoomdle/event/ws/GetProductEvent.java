/*
 * A ZoomdleEvent typed on GetProductBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;

public class GetProductEvent extends ZoomdleEvent<GetProductBeanV3> {
}
