/*
 * Fills an update check request with the running version and the application, and takes the
 * platform from the inherited constant.
 */
package com.garvivex.zoomdle.ws.requestbody.builder;

import com.garvivex.zoomdle.ws.requestbody.data.DataRequestCheckUpdateNewApi;

public class NewApiCheckUpdateRequestBodyBuilder extends NewApiRequestBodyBuilder<DataRequestCheckUpdateNewApi> {

    public NewApiCheckUpdateRequestBodyBuilder(String currentVersion, String application) {
        super(new DataRequestCheckUpdateNewApi());
        data.current_version = currentVersion;
        data.application = application;
        data.platform = PLATFORM;
    }
}
