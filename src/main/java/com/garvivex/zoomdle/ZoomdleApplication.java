package com.garvivex.zoomdle;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.parse.Parse;
import com.paypal.android.sdk.payments.PayPalConfiguration;

/**
 * The application: the constants shared by the whole app and the set-up of the SDKs the screens use.
 */
public class ZoomdleApplication extends Application {

    public static final boolean DEBUG_MODE = false;

    public static final PayPalConfiguration PAYPAL_CONFIG = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId("zoomdle-paypal-client-id");

    public static final String WEBSERVICES_OGONE_ORDER_DIRECT = "https://secure.ogone.com/ncol/prod/orderdirect.asp";
    public static final String OGONE_PSP_ID = "zoomdle";
    public static final String OGONE_USER_ID = "zoomdleapi";
    public static final String OGONE_PASSWORD = "zoomdle-ogone-password";
    public static final String OGONE_PASSPHRASE = "zoomdle-ogone-passphrase";

    public static final String LTU_USERNAME = "zoomdle";
    public static final String LTU_PASSWORD = "zoomdle-ltu-password";

    public static final int PICTURE_WIDTH_MAX = 1024;
    public static final int PICTURE_HEIGHT_MAX = 1024;

    @Override
    public void onCreate() {
        super.onCreate();
        // Facebook login and share need the SDK set up before their first use
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Push messages (PushReceiver) go through Parse, set up from the manifest's keys
        Parse.initialize(this);
    }
}
