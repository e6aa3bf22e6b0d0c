/*
 * A ZoomdleEvent typed on ProductCrossSaleBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ProductCrossSaleBeanV3;

public class CrossSaleEvent extends ZoomdleEvent<ProductCrossSaleBeanV3> {
}
