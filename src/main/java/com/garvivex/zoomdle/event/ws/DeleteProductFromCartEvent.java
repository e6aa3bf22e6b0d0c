/*
 * A ZoomdleEvent on GenericResponseBeanV3; its own class lets Otto subscribers tell it from events
 * sharing that type.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GenericResponseBeanV3;

public class DeleteProductFromCartEvent extends ZoomdleEvent<GenericResponseBeanV3> {
}
