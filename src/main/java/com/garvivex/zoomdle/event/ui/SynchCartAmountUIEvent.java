/*
 * ZoomdleEvent subclass typed with Void, adding no fields or methods.
 */
package com.garvivex.zoomdle.event.ui;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;

public class SynchCartAmountUIEvent extends ZoomdleEvent<Void> {

}
