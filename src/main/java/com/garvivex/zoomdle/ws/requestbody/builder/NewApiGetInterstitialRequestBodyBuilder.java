/*
 * Fills a new-API interstitial request with the requested resolution, the screen's density, the
 * platform, the device kind and the application name, on top of the consumer key and secret the
 * base constructor sets.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.requestbody.data.DataRequestGetInterstitialNewApi;

public class NewApiGetInterstitialRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestGetInterstitialNewApi> {

    public NewApiGetInterstitialRequestBodyBuilder(Context ctx, String resolution) {
        super(new DataRequestGetInterstitialNewApi());
        data.resolution = resolution;
        // The density is sent as a whole dpi number in text, for example "480", not as a scale
        // factor.
        data.density = String.valueOf(ctx.getResources().getDisplayMetrics().densityDpi);
        data.platform = PLATFORM;
        data.device = UIUtils.isTablet(ctx) ? "tablet" : "phone";
        data.application = ctx.getString(R.string.ws_application_name);
    }
}
