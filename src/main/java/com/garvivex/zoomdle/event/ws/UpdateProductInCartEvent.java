/*
 * ZoomdleEvent subtype for GenericResponseBeanV3 results; Otto matches this class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GenericResponseBeanV3;

public class UpdateProductInCartEvent extends ZoomdleEvent<GenericResponseBeanV3> {
}
