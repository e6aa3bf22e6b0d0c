/*
 * A ZoomdleEvent typed on CategoryTreeBeanV3; GetCategoryEvent uses the same type as a distinct
 * class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

public class CategoryTreeEvent extends ZoomdleEvent<CategoryTreeBeanV3> {
}
