/*
 * Carries a caller id taken from the constructor; the public field, getter and setter all share
 * it.
 */
package com.garvivex.zoomdle.event.ui;

public class ShowLoaderEvent {

    public String callerId = null;

    public ShowLoaderEvent(String pFragmentId) {
        callerId = pFragmentId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
