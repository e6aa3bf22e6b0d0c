/*
 * Turns each connectivity broadcast into a NetWorkConnectivityChangeEvent and posts it on the
 * shared BusUtils bus. The state comes from NetworkConnectivityUtils.isOnline on every broadcast,
 * not from the intent's own extras.
 */
package com.garvivex.zoomdle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;

/**
 * This receiver is used to check whether we have internet connectivity or not
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = ZoomdleActivity.class.getSimpleName();
    public static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    public void onReceive(Context context, Intent intent) {
        NetWorkConnectivityChangeEvent event = new NetWorkConnectivityChangeEvent();
        // Starts as offline, so online is reported only when isOnline returns true.
        NetworkConnectivityUtils.ConnectionStatus status = NetworkConnectivityUtils.ConnectionStatus.IS_OFFLINE;
        if (NetworkConnectivityUtils.isOnline(context)) {
            status = NetworkConnectivityUtils.ConnectionStatus.IS_ONLINE;
        }
        event.setMessage(status);
        BusUtils.bus.post(event);
    }
}
