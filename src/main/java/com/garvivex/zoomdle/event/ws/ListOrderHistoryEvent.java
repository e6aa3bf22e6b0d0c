/*
 * A ZoomdleEvent typed on ListOrderHistoryBeanV3, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;

public class ListOrderHistoryEvent extends ZoomdleEvent<ListOrderHistoryBeanV3> {
}
