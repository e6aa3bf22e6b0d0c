/*
 * A ZoomdleEvent whose message is a plain String; no members are added.
 */
package com.garvivex.zoomdle.event.ws;

public class CartUserEvent extends ZoomdleEvent<String> {
}
