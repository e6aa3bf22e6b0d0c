/*
 * Bus event type whose type parameter is SearchResultBeanV3; matched by class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.SearchResultBeanV3;

public class SearchResultEvent extends ZoomdleEvent<SearchResultBeanV3> {
}
