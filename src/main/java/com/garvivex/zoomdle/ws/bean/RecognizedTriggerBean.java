/*
 * Holds a captured image both as a Bitmap and as raw bytes, together with the identifiers
 * recognized in it.
 */
package com.garvivex.zoomdle.ws.bean;

import android.graphics.Bitmap;

import java.util.List;

public class RecognizedTriggerBean {

    public Bitmap image;
    public byte[] imageByteArray;
    public List<RecognizedBean> recognizedBeanList;
}
