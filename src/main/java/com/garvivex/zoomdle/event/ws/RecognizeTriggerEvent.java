/*
 * ZoomdleEvent subtype whose type parameter is RecognizedTriggerBean; matched by class.
 */
package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.RecognizedTriggerBean;

public class RecognizeTriggerEvent extends ZoomdleEvent<RecognizedTriggerBean> {
}
