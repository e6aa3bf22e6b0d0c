// Stand-in for Fabric (the crash-reporting service's SDK; not served, and its service is out of reach here): with()
// starts the kits it is given, which here only notes in the log that they are on.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String LOG_TAG = "Fabric";

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(LOG_TAG, kit.getClass().getSimpleName() + " started for " + context.getPackageName());
        }
    }
}
