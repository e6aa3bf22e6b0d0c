/*
 * A ZoomdleEvent typed on Void, so its message can only ever be null.
 */
package com.garvivex.zoomdle.event.ws;

public class CardAddedEvent extends ZoomdleEvent<Void> {
}
