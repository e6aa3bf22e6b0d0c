/*
 * ZoomdleEvent subtype parameterized by ToOrderBeanV3, dispatched by its own class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ToOrderBeanV3;

public class ToOrderEvent extends ZoomdleEvent<ToOrderBeanV3> {
}
