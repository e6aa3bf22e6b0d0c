/*
 * A ZoomdleEvent whose message type is GetCategoryProductBeanV2; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;

public class GetCategoryProductEvent extends ZoomdleEvent<GetCategoryProductBeanV2> {
}
