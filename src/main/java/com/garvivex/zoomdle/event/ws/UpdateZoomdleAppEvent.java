/*
 * Bus event type whose type parameter is UpdateZoomdleAppBean; matched by class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.UpdateZoomdleAppBean;

public class UpdateZoomdleAppEvent extends ZoomdleEvent<UpdateZoomdleAppBean> {
}
