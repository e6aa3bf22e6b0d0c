/*
 * A ZoomdleEvent whose message type is CalculateShippingFeeBeanV3; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CalculateShippingFeeBeanV3;

public class CalculateShippingFeeEvent extends ZoomdleEvent<CalculateShippingFeeBeanV3> {
}
