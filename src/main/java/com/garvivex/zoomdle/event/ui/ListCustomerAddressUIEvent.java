/*
 * Void-typed ZoomdleEvent subclass; its explicit constructor takes nothing and stores nothing.
 */
package com.garvivex.zoomdle.event.ui;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;

public class ListCustomerAddressUIEvent extends ZoomdleEvent<Void> {

    public ListCustomerAddressUIEvent() {

        //no args
    }
}
