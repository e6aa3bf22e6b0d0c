/*
 * Fieldless marker class whose empty constructor leaves nothing to initialise.
 */
package com.garvivex.zoomdle.event.ui;

public class CreateAccountStep2ClickedEvent {

    public CreateAccountStep2ClickedEvent() {


    }
}
