// Stand-in for MobileAppTracker (install attribution; not served, and its service is out of reach here): keeps the
// advertiser id given at init and the referral source of the starting activity, and logs each measured session
// instead of sending it.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

    private static final String LOG_TAG = "MobileAppTracker";
    private static MobileAppTracker instance;

    private final String mPackageName;
    private final String mAdvertiserId;
    private String mReferralSource;

    private MobileAppTracker(Context context, String advertiserId) {
        mPackageName = context.getPackageName();
        mAdvertiserId = advertiserId;
    }

    public static void init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker(context, advertiserId);
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    /** The referral source is the app that started the activity, or the link it was opened with. */
    public void setReferralSources(Activity activity) {
        mReferralSource = activity.getCallingPackage() != null ? activity.getCallingPackage()
                : activity.getIntent().getDataString();
    }

    public void measureSession() {
        Log.i(LOG_TAG, "session of " + mPackageName + " for advertiser " + mAdvertiserId + ", referral source: "
                + mReferralSource);
    }
}
