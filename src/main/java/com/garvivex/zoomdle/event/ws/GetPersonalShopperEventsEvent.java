/*
 * A ZoomdleEvent whose message type is GetPersonalShopperEventBean; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetPersonalShopperEventBean;

public class GetPersonalShopperEventsEvent extends ZoomdleEvent<GetPersonalShopperEventBean> {
}
