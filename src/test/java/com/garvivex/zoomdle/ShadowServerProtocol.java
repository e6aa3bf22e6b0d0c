package com.garvivex.zoomdle;

import com.facebook.internal.ServerProtocol;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the Facebook SDK: the SDK builds its Graph API address (https://graph.facebook.com) with no
 * setting to change it; here it is the Graph API stand-in, under the zoomdle.server base URL.
 */
@Implements(ServerProtocol.class)
public class ShadowServerProtocol {

    @Implementation
    protected static String getGraphUrlBase() {
        // This is read on every call. If zoomdle.server is unset, Java string concatenation yields
        // "null/facebook".
        return System.getProperty("zoomdle.server") + "/facebook";
    }
}
