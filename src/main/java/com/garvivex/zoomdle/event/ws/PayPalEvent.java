/*
 * Bus event type whose type parameter is a plain String value.
 */
package com.garvivex.zoomdle.event.ws;

public class PayPalEvent extends ZoomdleEvent<String> {
}
