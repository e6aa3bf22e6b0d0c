/*
 * Stateless marker class: no fields, and its constructor does no work.
 */
package com.garvivex.zoomdle.event.ui;

public class CreateAccountStep1ClickedEvent {

    public CreateAccountStep1ClickedEvent() {


    }
}
