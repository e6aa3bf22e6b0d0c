/*
 * Stateless marker class; constructing it records no data, only its type matters.
 */
package com.garvivex.zoomdle.event.ui;

public class FacebookConnectClickedEvent {

    public FacebookConnectClickedEvent() {

    }
}
