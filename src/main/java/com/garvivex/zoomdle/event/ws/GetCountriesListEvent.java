/*
 * A ZoomdleEvent typed on GetCountriesListBean, with no members of its own.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetCountriesListBean;

public class GetCountriesListEvent extends ZoomdleEvent<GetCountriesListBean> {
}
