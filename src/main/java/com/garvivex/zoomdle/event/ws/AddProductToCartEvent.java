/*
 * A ZoomdleEvent carrying a GenericResponseBeanV3 message, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GenericResponseBeanV3;

public class AddProductToCartEvent extends ZoomdleEvent<GenericResponseBeanV3> {
}
