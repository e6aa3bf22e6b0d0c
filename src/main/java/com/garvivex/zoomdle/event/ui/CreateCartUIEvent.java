/*
 * String-typed ZoomdleEvent subclass whose explicit constructor takes no arguments and sets
 * nothing.
 */
package com.garvivex.zoomdle.event.ui;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;

public class CreateCartUIEvent extends ZoomdleEvent<String>{

    public CreateCartUIEvent() {

    }
}
