/*
 * Pairs a fragment tag with a highlight flag, both copied from constructor arguments into public
 * fields.
 */
package com.garvivex.zoomdle.event.ui;

public class UpdateToolbarEvent {

    public String highlightedFragmentId;
    public boolean highlight;

    public UpdateToolbarEvent(String pTag, boolean pHighlight) {
        this.highlightedFragmentId = pTag;
        this.highlight = pHighlight;
    }
}
