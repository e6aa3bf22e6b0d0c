/*
 * Handles Parse push notifications. The library superclass does its default receive work first.
 * Then an open action that carries a JSON payload is decoded into PushAlertBean, and the app is
 * relaunched through its splash activity with the product and category ids as extras. onReceive
 * and onPushOpen split the work: when a payload is present under the Parse data key, onReceive
 * starts the activity and onPushOpen only records analytics. A product id also sets the product
 * origin to OTHER before the launch.
 */
package com.garvivex.zoomdle.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.handler.ProductOriginHandler;

import java.util.List;

/**
 * A {@linkplain android.content.BroadcastReceiver} which handles push notifications.
 *
 */
@SuppressLint("NewApi")
public class PushReceiver extends ParsePushBroadcastReceiver {
    /** Package name. */
    private static final String PACKAGE = "com.garvivex.zoomdle";
    /** Intent broadcast. */
    public static final String PARSE_BUNDLE_ACTION_OPEN_VALUE = "com.parse.push.intent.OPEN";
    /** Parse data key. */
    public static final String PARSE_BUNDLE_DATA_KEY = "com.parse.Data";
    /** Log cat tag. */
    private static final String LOG_TAG = PushReceiver.class.getSimpleName();

    /* (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass runs first, so Parse's own handling of the broadcast still happens before
        // the payload check below.
        super.onReceive(context, intent);

        // Any failure in here is caught and only logged, so a bad push does not crash the
        // receiver. A null action or missing extras throws a NullPointerException that ends up
        // here.
        try {
            if (intent != null) {
                // User came from a notification
                if (ZoomdleApplication.DEBUG_MODE) Log.d(LOG_TAG, "Clicked on notification");

                Context app = context.getApplicationContext();
                Bundle bundle = intent.getExtras();

                // Only open actions that carry the data key launch anything. For example, an open
                // intent with data {"magento_id":"42"} passes, while any other action stops after
                // the superclass call.
                if ((intent.getAction().equals(PARSE_BUNDLE_ACTION_OPEN_VALUE)) && (bundle.containsKey(PARSE_BUNDLE_DATA_KEY))) {
                    String jsonStringValue = bundle.getString(PARSE_BUNDLE_DATA_KEY);
                    Gson gson = new Gson();
                    // Gson binds the JSON keys alert, magento_id and category_id to the bean
                    // fields of the same names. A key that is absent leaves its field null.
                    PushAlertBean pushAlert = gson.fromJson(jsonStringValue, PushAlertBean.class);

                    if ((pushAlert.magento_id != null)) {
                        Log.i(LOG_TAG, "Launching product from push");

                        // The origin is recorded before launchApp, so it is already set when the
                        // new activity is started.
                        ProductOriginHandler origin = ProductOriginHandler.getInstance(context);
                        origin.setCurrentOrigin(ProductOriginHandler.ProductOrigin.OTHER);

                    } else if (pushAlert.category_id != null) {
                    }

                    // Launch activity
                    launchApp(app, pushAlert);
                }
            }
        } catch(Exception e) {
            Log.e(LOG_TAG, "Error when click on push : " + e);
        }
    }

    /* (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#onPushOpen(android.content.Context, android.content.Intent)
     */
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // The extras may be null, so they are checked before the data key is looked up.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(PARSE_BUNDLE_DATA_KEY)) {
            // The activity is launched by onReceive
            ParseAnalytics.trackAppOpenedInBackground(intent);
        } else {
            // Without a payload, the library's default open handling runs instead.
            super.onPushOpen(context, intent);
        }
    }

    /**
     * Start zoomdle activity from ids
     * @param app application
     * @param pushAlert
     */
    private void launchApp(Context app, PushAlertBean pushAlert) {
        Log.d(LOG_TAG, "Launching app from push");

        String packName = app.getPackageName();

        Intent launchIntent = new Intent();

        // MAIN plus LAUNCHER with an explicit component targets the splash activity the same way a
        // launcher tap does.
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.setComponent(new ComponentName(packName, "com.garvivex.zoomdle.ui.activities.SplashScreenActivity"));
        // NEW_TASK is needed because the start comes from an application context, not from an
        // activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The ids are put even when they are null. The whole bean is also serialized back to JSON
        // under the Parse data key.
        launchIntent.putExtra("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", pushAlert.magento_id);
        launchIntent.putExtra("com.zoomdle.Constant.category_id", pushAlert.category_id);
        launchIntent.putExtra(PARSE_BUNDLE_DATA_KEY, new Gson().toJson(pushAlert));
        app.startActivity(launchIntent);
    }

    /**
     * @param context
     * @return true if the app is not in the foreground
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppIsInBackground (Context context) {
        // Starts as true and becomes false only when the app's package is found in the foreground.
        boolean isInBackground = true;

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        // From API 21 on, each foreground process's package list is searched for the app's
        // package. Older versions instead compare the package of the top activity in the most
        // recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> lr = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo apI : lr) {
                if (apI.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String s : apI.pkgList) {
                        if (s.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }


    /* Inner class for serialize Json object */
    public class PushAlertBean {
        /**
         * These field names must match the push JSON keys, because Gson binds by field name.
         */
        public String alert;
        public String magento_id;
        public String category_id;
    }

    /* (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#getSmallIconId(android.content.Context, android.content.Intent)
     */
    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        return R.drawable.zoomdle_notification_icon_lollipop;
    }

    /* (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#getLargeIcon(android.content.Context, android.content.Intent)
     */
    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        // The large icon is decoded from the launcher icon resource on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }
}
