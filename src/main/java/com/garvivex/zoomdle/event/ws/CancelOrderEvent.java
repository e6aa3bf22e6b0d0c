/*
 * A ZoomdleEvent typed on ResponseCancelOrderBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ResponseCancelOrderBeanV3;

public class CancelOrderEvent extends ZoomdleEvent<ResponseCancelOrderBeanV3> {
}
