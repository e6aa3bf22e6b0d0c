/*
 * Pairs an event id with a label. toString returns only the label, so widgets that render items
 * through toString show the label.
 */
package com.garvivex.zoomdle.model;

public class PsEventModel {
    private String mLabel;
    private String mId;

    public PsEventModel(String id, String label) {
        mLabel = label;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return mLabel;
    }

}
