/*
 * A ZoomdleEvent on GetWishListBeanV3; WishListHandler rebuilds its local map from it.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetWishListBeanV3;

public class GetWishListEvent extends ZoomdleEvent<GetWishListBeanV3> {
}
