/*
 * Opens a URI passed as an extra in an ACTION_VIEW intent, then finishes at once. The activity
 * only hands the link to whichever app handles it, holding tablets in landscape and phones in
 * portrait meanwhile.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.garvivex.zoomdle.utils.UIUtils;

public class ShareTwitterActivity extends Activity {

    public static final String EXTRA_URI = ShareTwitterActivity.class.getSimpleName() + "EXTRA_URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The launching intent must carry extras containing the key
        // "ShareTwitterActivityEXTRA_URI".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getExtras().getString(EXTRA_URI)));

        startActivity(intent);

        // Finishing right after the hand-off keeps this activity from staying behind the opened
        // app.
        finish();
    }
}
