/*
 * Interstitial response: an int isActive flag, a url and an int duration, plus the error fields.
 */
package com.garvivex.zoomdle.ws.bean;

import com.google.gson.annotations.SerializedName;

public class GetInterstitialBeanV2 {

    public String status;
    public InterstitialData data;

    public static class InterstitialData extends DataErrorForBean {
        @SerializedName("isActive")
        public int isActive;
        public String url;
        public int duration;
    }
}
