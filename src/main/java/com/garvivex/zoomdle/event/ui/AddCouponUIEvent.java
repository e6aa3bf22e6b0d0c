/*
 * Void-typed ZoomdleEvent subclass with no members; its type alone distinguishes it.
 */
package com.garvivex.zoomdle.event.ui;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;

public class AddCouponUIEvent extends ZoomdleEvent<Void> {

}
