/*
 * Stateless marker object with an empty constructor; only its type carries meaning.
 */
package com.garvivex.zoomdle.event.ui;

public class CreateAccountBirthdateClicked {

    public CreateAccountBirthdateClicked() {

    }
}
