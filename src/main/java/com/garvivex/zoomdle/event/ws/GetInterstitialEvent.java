/*
 * A ZoomdleEvent typed on GetInterstitialBeanV2, adding nothing to its base class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.GetInterstitialBeanV2;

public class GetInterstitialEvent extends ZoomdleEvent<GetInterstitialBeanV2> {
}
