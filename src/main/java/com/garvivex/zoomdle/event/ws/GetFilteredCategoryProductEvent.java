/*
 * A ZoomdleEvent on GetCategoryProductBeanV2, kept apart from GetCategoryProductEvent only by its
 * class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;

public class GetFilteredCategoryProductEvent extends ZoomdleEvent<GetCategoryProductBeanV2> {
}
