/*
 * Bus event type parameterized by Void, so no payload value is carried.
 */
package com.garvivex.zoomdle.event.ws;

public class PingEvent extends ZoomdleEvent<Void> {
}
