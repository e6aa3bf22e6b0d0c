/*
 * A ZoomdleEvent typed on ResponseSuccessBeanV3; RemoveCouponEvent shares that type but is a
 * separate class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ResponseSuccessBeanV3;

public class ApplyCouponEvent extends ZoomdleEvent<ResponseSuccessBeanV3> {
}
