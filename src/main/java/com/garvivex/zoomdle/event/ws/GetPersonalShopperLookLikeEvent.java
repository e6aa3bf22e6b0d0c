/*
 * A ZoomdleEvent typed on GetPersonalShopperLookLikeBean, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetPersonalShopperLookLikeBean;

public class GetPersonalShopperLookLikeEvent extends ZoomdleEvent<GetPersonalShopperLookLikeBean> {
}
