/*
 * A ZoomdleEvent typed on GetPersonalShopperProfileBean, adding nothing to its base class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetPersonalShopperProfileBean;

public class GetPersonalShopperSurveyInfoEvent extends ZoomdleEvent<GetPersonalShopperProfileBean> {
}
