/*
 * Shares a link on Facebook through ShareDialog, and finishes once the dialog reports success,
 * cancel or error. The intent extras choose between an app share, which has a fixed title and a
 * promotional message, and a product share, which uses the product name, a caption and an optional
 * image. The dialog is shown only when it can display link content. Its result comes back through
 * onActivityResult to callbackManager, which passes it to the registered callback.
 */
package com.garvivex.zoomdle.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

public class ShareFacebookActivity extends Activity {

    private static final String LOG_TAG = ShareFacebookActivity.class.getSimpleName() ;
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

    /**
     * Keys are the simple class name followed by a suffix, for example
     * "ShareFacebookActivityEXTRA_SHARE_LINK". Callers must use these constants.
     */
    public static final String EXTRA_PRODUCT_NAME = ShareFacebookActivity.class.getSimpleName() + "EXTRA_PRODUCT_NAME";
    public static final String EXTRA_SHARE_LINK = ShareFacebookActivity.class.getSimpleName() + "EXTRA_SHARE_LINK";
    public static final String EXTRA_SHARE_PRODUCT_IMAGE_LINK = ShareFacebookActivity.class.getSimpleName() + "EXTRA_SHARE_PRODUCT_IMAGE_LINK";
    public static final String EXTRA_SHARE_APP = ShareFacebookActivity.class.getSimpleName() + "EXTRA_SHARE_APP";

    /**
     * Created in onCreate before the callback is registered, and fed by onActivityResult.
     */
    CallbackManager callbackManager ;
    ShareDialog shareDialog ;

    private String mPostTitle;
    private String mPostLink ;
    private String mDescription ;
    private String mProductImageLink ;
    private String mName ;
    private String mCaption ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are fixed in landscape and phones in portrait, without the sensor variants used
        // on the search screen.
        if (UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // All three outcomes end the activity, returning the user to the screen
                        // that started the share.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        finish();
                    }
                });


        String shareLink = getIntent().getStringExtra(EXTRA_SHARE_LINK);
        // A missing flag reads as false, which selects the product share branch.
        boolean isShareApp = getIntent().getBooleanExtra(EXTRA_SHARE_APP, false) ;

        if (isShareApp) {

            getIntent().getStringExtra(EXTRA_PRODUCT_NAME);

            mPostTitle = getString(R.string.app_name);

            // The app message template receives three arguments in order: the literal code string,
            // the app name and the share link.
            mDescription = String.format(getString(R.string.share_app_message),
                    "ZOOMDLE15E",
                    getString(R.string.app_name),
                    shareLink);

            mPostLink = shareLink;

        } else {

            String mProdName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);

            String mProdImageLink = getIntent().getStringExtra(EXTRA_SHARE_PRODUCT_IMAGE_LINK);

            mPostTitle = mProdName;

            mCaption = String.format(getString(R.string.share_facebook_product_caption), getString(R.string.app_name));

            // The product message template receives the app name and then the share link.
            mDescription = String.format(getString(R.string.share_product_message),
                    getString(R.string.app_name),
                    shareLink);

            mPostLink = shareLink;

            // An image link is set only in this branch, and stays null when the extra is absent.
            mProductImageLink = mProdImageLink ;
        }

        // When link content cannot be shown, no dialog appears, and none of the callbacks above
        // run to finish the activity.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent.Builder shareLinkContentBuilder = new ShareLinkContent.Builder()
                    .setContentTitle(mPostTitle)
                    .setContentDescription(mDescription)
                    .setContentUrl(Uri.parse(mPostLink));

            // Only a non-null image link is added, so app shares and product shares without an
            // image carry no image URL.
            if (mProductImageLink != null) {
                shareLinkContentBuilder.setImageUrl(Uri.parse(mProductImageLink));
            }

            ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();

            shareDialog.show(shareLinkContent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the dialog's registered callback fire and finish the
        // activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity without waiting for any dialog result.
        finish();
    }
}
