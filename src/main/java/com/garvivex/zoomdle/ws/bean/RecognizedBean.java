/*
 * Pairs a recognized value in data with its kind, either an ID or a URL.
 */
package com.garvivex.zoomdle.ws.bean;

public class RecognizedBean {

    public RecognizedIdentifierType type;
    public String data;

    public enum RecognizedIdentifierType {
        ID, URL
    }
}
