/*
 * Answers whether a network connection is up by asking the system ConnectivityManager for its
 * active network.
 */
package com.garvivex.zoomdle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkConnectivityUtils {

    public enum ConnectionStatus {
        IS_ONLINE,
        IS_OFFLINE
    }

    public static boolean isOnline(Context ctx) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null) and a network that is not yet connected both count as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
