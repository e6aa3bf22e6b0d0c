/*
 * Bus event type parameterized by ResponseSuccessBeanV3, dispatched by its own class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ResponseSuccessBeanV3;

public class RemoveCouponEvent extends ZoomdleEvent<ResponseSuccessBeanV3> {
}
