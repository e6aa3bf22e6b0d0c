package com.op.android.activities;

import android.app.Activity;

import java.util.HashMap;

/** A screen that shows the gateway's web page (3-D Secure) and gets its outcome from OPWebViewClient. */
public abstract class AbstractWebflowAnswer extends Activity {

    /** the page sent the customer to the accept URL, with its query parameters */
    public abstract void onAccepted(HashMap<String, String> queryParameter);

    public abstract void onDeclined();

    public abstract void onExceptioned();
}
