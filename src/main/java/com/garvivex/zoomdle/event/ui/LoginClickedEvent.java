/*
 * Marker class with no state; its empty constructor only creates the instance.
 */
package com.garvivex.zoomdle.event.ui;

public class LoginClickedEvent {

    public LoginClickedEvent() {


    }
}
