/*
 * A ZoomdleEvent typed on CategoryTreeBeanV3, the same message type as CategoryTreeEvent.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

public class GetCategoryEvent extends ZoomdleEvent<CategoryTreeBeanV3> {
}
