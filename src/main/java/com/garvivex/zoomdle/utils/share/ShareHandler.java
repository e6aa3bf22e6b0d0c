/*
 * Builds Android share and invite intents for a product page or for the app itself, then starts
 * them through the context captured when the single shared instance was created. Most flows first
 * pass the long link to the URL shortener and finish inside its callback, falling back to the long
 * link when the callback brings null, so a link is always present in the message. Chooser flows
 * build one intent as the chooser target and pass the others as EXTRA_INITIAL_INTENTS. Which
 * installed apps appear is decided by two package-name whitelists read from string-array
 * resources.
 */
package com.garvivex.zoomdle.utils.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Telephony;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.ShareFacebookActivity;
import com.garvivex.zoomdle.ui.activities.ShareTwitterActivity;
import com.garvivex.zoomdle.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareHandler {
    private static final String LOG_TAG = ShareHandler.class.getSimpleName();

    /**
     * Created lazily by getInstance and never replaced, so every caller shares one context and one
     * shortener.
     */
    private static ShareHandler instance;
    /**
     * Used for resources, the package manager and startActivity in every flow, including from
     * shortener callbacks.
     */
    private Context mContext;
    /**
     * Set once in the constructor; each share flow except shareAppByMail and
     * getFacebookShareAppIntent goes through it before building intents.
     */
    private UrlShortenerManager mUrlShortenerManager;


    /**
     * Carries the text, recipients and subject for mail intents; getMailIntents copies each field
     * into an extra only when it is non-null, and target becomes EXTRA_EMAIL.
     */
    public static class MailHolder {
        public String msg;
        public String[] target;
        public String subject;

        public MailHolder(String msg, String[] target, String subject) {
            this.msg = msg;
            this.target = target;
            this.subject = subject;
        }

        /**
         * Leaves every field null; the callers in this class then fill msg and subject but never
         * target.
         */
        public MailHolder() {

        }
    }

    private ShareHandler(Context ctx) {
        mContext = ctx;
        // The API key is read from resources once, when the single instance is built.
        mUrlShortenerManager = new GoogleUrlShortenerManager(ctx.getString(R.string.google_shortener_api_key));
    }

    /**
     * The first call decides which context the instance keeps; later calls return it and ignore
     * their ctx argument.
     */
    public static ShareHandler getInstance(Context ctx) {
        if (instance == null) {
            instance = new ShareHandler(ctx);
        }

        return instance;
    }

    /**
     * share a product using a chooser
     */
    public void manageShareProduct(String productId, final String productName, final String imageUrl) {
        // The long URL is built right away on the caller's thread; with the Google shortener, the
        // callback then runs on a thread that the shortener starts.
        final String normalUrl = getShareProductUrl(productId);
        mUrlShortenerManager.retrieveShortUrl(normalUrl, new UrlShortenerManager.UrlShortenerCallBack() {
            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {
                String shortUrlOk = shortUrl;
                // The callback contract allows null when shortening fails, so the long URL is used
                // in that case.
                if (shortUrlOk == null) {
                    shortUrlOk = normalUrl;
                }
                processShareProduct(shortUrlOk, normalUrl, productName, imageUrl);
            }
        });

    }

    /**
     * Generate and return the share product url based on the website, based on the application.
     */
    public String getShareProductUrl(String productId) {
        String wsAppName = mContext.getString(R.string.ws_application_name);
        // Example: productId "42" and an application name "shop" give
        // ...redirect.php?product_id=42&application=shop; the id is inserted as given, without URL
        // encoding.
        String url = String.format("http://www.shop.example/api/share/redirect.php?product_id=%1$s&application=%2$s", productId, wsAppName);
        return url;
    }

    private void processShareProduct(String shortUrl, String normalUrl, String productName, String imageUrl) {
        Resources resources = mContext.getResources();
        PackageManager pm = mContext.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Lists every activity that accepts a plain-text ACTION_SEND; the loop below picks from
        // these only the whitelisted packages.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<Intent> intentList = new ArrayList<Intent>();
        // share_product_message takes the app name as argument 1 and the link as argument 2; the
        // same text goes to every app in the loop.
        String messageToShare = String.format(resources.getString(R.string.share_product_message),
                resources.getString(R.string.app_name), shortUrl);
        Intent twitterIntent = getProductTwitterIntent(shortUrl);
        Intent lastIntent;

        if (intentList.isEmpty()) {
            lastIntent = twitterIntent;
        } else {
            lastIntent = intentList.remove(0);
            intentList.add(0, twitterIntent);
        }

        // Inserted at index 0, so Facebook heads the list of initial intents, ahead of any app
        // added by the loop.
        intentList.add(0, getLabeledFacebookIntent(shortUrl, productName, imageUrl));

        // Share-app packages are removed from their set after their first match, so a package with
        // several send activities appears once; mail packages stay in their set, so each of their
        // activities is added, with a subject.
        Set<String> sharePackageNameSet = new HashSet<String>(Arrays.asList(resources.getStringArray(R.array.share_with_app)));
        Set<String> emailPackageNameSet = new HashSet<String>(Arrays.asList(resources.getStringArray(R.array.mail_intent_white_list_array)));
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent1 = new Intent();
            // An explicit component pins each entry to the exact activity that was resolved; the
            // MIME type is not set on these intents.
            intent1.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent1.setAction(Intent.ACTION_SEND);
            intent1.putExtra(Intent.EXTRA_TEXT, messageToShare);

            if (sharePackageNameSet.contains(packageName)) {
                // Wrapping in a LabeledIntent lets the chooser show the app's own label and icon
                // taken from the ResolveInfo.
                intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(pm), ri.icon));
                sharePackageNameSet.remove(packageName);
            } else if (emailPackageNameSet.contains(packageName)) {
                intent1.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.share_product_subject));
                intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // The chooser resolves its own targets from lastIntent and shows the initial intents
        // alongside them.
        Intent openInChooser = Intent.createChooser(lastIntent, mContext.getString(R.string.share_with_title));
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        mContext.startActivity(openInChooser);
    }

    private String getShareAppUrl() {
        // Same host and path as the product link, but with no query; used by the app-sharing and
        // invite flows.
        return "http://www.shop.example/api/share/redirect.php";
    }

    public void inviteFriend() {
        final String normalUrl = getShareAppUrl();
        // The chooser is built inside the callback because the message needs the final link;
        // nothing is shown until shortening has finished or failed.
        mUrlShortenerManager.retrieveShortUrl(normalUrl, new UrlShortenerManager.UrlShortenerCallBack() {
            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {
                String shortUrlOk = shortUrl;
                if (shortUrlOk == null) {
                    shortUrlOk = normalUrl;
                }
                Resources res = mContext.getResources();
                PackageManager pm = mContext.getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<Intent> intentList = new ArrayList<Intent>();
                MailHolder mailHolder = new MailHolder();
                // getText(...).toString() drops any styling from the resource; the format
                // arguments are the app name, then the link.
                mailHolder.msg = String.format(res.getText(R.string.account_invite_friends_message).toString(), getAppName(), shortUrlOk);
                mailHolder.subject = getAppName();
                Set<String> sharePackageNameSet = new HashSet<String>(Arrays.asList(res.getStringArray(R.array.share_with_app)));
                Set<String> emailPackageNameSet = new HashSet<String>(Arrays.asList(res.getStringArray(R.array.mail_intent_white_list_array)));

                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    Intent intent1 = new Intent();
                    intent1.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_TEXT, mailHolder.msg);

                    // Same selection rule as in processShareProduct: one entry per share-app
                    // package, and every activity of a whitelisted mail package, with a subject.
                    if (sharePackageNameSet.contains(packageName)) {
                        intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(pm), ri.icon));
                        sharePackageNameSet.remove(packageName);
                    } else if (emailPackageNameSet.contains(packageName)) {
                        intent1.putExtra(Intent.EXTRA_SUBJECT, mailHolder.subject);
                        intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(pm), ri.icon));
                    }

                }

                // When no whitelisted app is installed the method shows nothing, and the SMS
                // option below is not offered either.
                if (!intentList.isEmpty()) {
                    // The first match, in the order queryIntentActivities returned, becomes the
                    // chooser target; the rest become initial intents.
                    Intent launchIntent = intentList.get(0);
                    intentList.remove(0);

                    // SMS is offered only when Utils.hasPhone reports true for this context.
                    if (Utils.hasPhone(mContext)) {
                        final Intent phoneIntent;

                        // On KitKat and later, when a default SMS app is set, that app's launch
                        // intent is used; otherwise a generic send intent with the legacy mms-sms
                        // type is built.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Telephony.Sms.getDefaultSmsPackage(mContext) != null) {
                            phoneIntent = pm.getLaunchIntentForPackage(Telephony.Sms.getDefaultSmsPackage(mContext));
                            phoneIntent.putExtra(Intent.EXTRA_TEXT, mailHolder.msg);
                        } else {
                            phoneIntent = new Intent(Intent.ACTION_SEND);
                            phoneIntent.setType("vnd.android-dir/mms-sms");
                        }

                        phoneIntent.setType("text/plain");
                        // The text is also set as sms_body, and address is set to an empty string,
                        // for SMS apps that read these keys instead of EXTRA_TEXT.
                        phoneIntent.putExtra("sms_body", mailHolder.msg);
                        phoneIntent.putExtra("address", "");
                        phoneIntent.setData(Uri.parse("smsto:"));
                        intentList.add(phoneIntent);
                    }

                    Intent openInChooser = Intent.createChooser(launchIntent, res.getText(R.string.account_invite_friends));
                    // A Parcelable array is used because the list can hold both LabeledIntents and
                    // the plain phone intent.
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
                    mContext.startActivity(openInChooser);
                }
            }
        });
    }

    private String getAppName() {
        return mContext.getString(R.string.app_name);
    }


    /**
     * Opens the handler for the sms: URI directly with ACTION_VIEW, with no chooser; the message
     * goes in sms_body only.
     */
    public void inviteFriendsBySms() {
        final String normalUrl = getShareAppUrl();
        mUrlShortenerManager.retrieveShortUrl(normalUrl, new UrlShortenerManager.UrlShortenerCallBack() {
            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {
                String shortUrlOk = shortUrl;
                if (shortUrlOk == null) {
                    shortUrlOk = normalUrl;
                }
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body",
                        String.format(mContext.getString(R.string.account_invite_friends_message), getAppName(),
                                shortUrlOk));
                mContext.startActivity(sendIntent);
            }
        });
    }

    /**
     * Same flow as inviteFriendsBySms, but with share_app_message, whose three format arguments
     * are a fixed code string, the app name and the link.
     */
    public void shareAppBySms() {
        final String normalUrl = getShareAppUrl();
        mUrlShortenerManager.retrieveShortUrl(normalUrl, new UrlShortenerManager.UrlShortenerCallBack() {
            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {
                String shortUrlOk = shortUrl;
                if (shortUrlOk == null) {
                    shortUrlOk = normalUrl;
                }
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body",
                        String.format(mContext.getString(R.string.share_app_message), "ZOOMDLE15E",
                                getAppName(), shortUrlOk));
                mContext.startActivity(sendIntent);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread without shortening, so the long app URL goes into
     * the message.
     */
    public void shareAppByMail() {
        String normalUrl = getShareAppUrl();
        Resources res = mContext.getResources();
        MailHolder mailHolder = new MailHolder();
        mailHolder.msg = String.format(res.getText(R.string.share_app_message).toString(), "ZOOMDLE15E", getAppName(), normalUrl);
        mailHolder.subject = getAppName();
        List<Intent> intentList = getMailIntents(mContext, mailHolder);
        // With no mail app installed nothing is started; otherwise the first mail intent is the
        // chooser target and the others are initial intents.
        if (intentList.size() > 0) {
            Intent launchIntent = intentList.get(0);
            intentList.remove(0);
            Intent openInChooser = Intent.createChooser(launchIntent, res.getText(R.string.account_invite_friends));
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
            mContext.startActivity(openInChooser);
        }
    }

    /**
     * Static, so it can be called without the instance; it returns one send intent per installed
     * activity of a mail package, or an empty list when there is none.
     */
    public static List<Intent> getMailIntents(Context context, MailHolder mailHolder) {
        final Resources res = context.getResources();
        Set<String> emailPackageNameSet = new HashSet<String>(Arrays.asList(res.getStringArray(R.array.mail_intent_white_list_array)));

        // Used only to query the package manager; its extras have no effect on which activities
        // resolve.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        if (mailHolder != null) {
            if (mailHolder.msg != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, mailHolder.msg);
            }
            if (mailHolder.target != null) {
                sendIntent.putExtra(Intent.EXTRA_EMAIL, mailHolder.target);
            }
            if (mailHolder.subject != null) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailHolder.subject);
            }
        }

        sendIntent.setType("text/plain");
        List<Intent> intentList = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendIntent, 0);

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo originalIntent = resInfo.get(i);
            String packageName = originalIntent.activityInfo.packageName;
            // A package matches either by containing "android.email" anywhere in its name, so
            // "com.android.email" qualifies, or by exact membership in the mail whitelist.
            if (packageName.contains("android.email") || emailPackageNameSet.contains(packageName)) {
                // A new intent is built for each match, with the extras repeated; it is restricted
                // by package instead of by component.
                Intent intent2 = new Intent(Intent.ACTION_SEND);

                if (mailHolder != null) {
                    if (mailHolder.msg != null) {
                        intent2.putExtra(Intent.EXTRA_TEXT, mailHolder.msg);
                    }
                    if (mailHolder.target != null) {
                        intent2.putExtra(Intent.EXTRA_EMAIL, mailHolder.target);
                    }
                    if (mailHolder.subject != null) {
                        intent2.putExtra(Intent.EXTRA_SUBJECT, mailHolder.subject);
                    }
                }

                intent2.setPackage(packageName);
                intent2.setType("text/plain");
                intentList.add(intent2);
            }
        }
        return intentList;
    }

    /**
     * Deal with the twitter intent in a specific maneer.
     */
    private Intent getProductTwitterIntent(String finalUrl) {
        // The link is used twice: inside the tweet text, and as the second argument of the
        // share_twitter_url template; the tweet is URI-encoded first so spaces and ampersands do
        // not break the query.
        String tweet = String.format(mContext.getResources().getString(R.string.share_product_message),
                mContext.getResources().getString(R.string.app_name), finalUrl);
        String uriString = String.format(mContext.getResources().getString(R.string.share_twitter_url),
                Uri.encode(tweet), finalUrl);

        Intent twitterIntent = new Intent(mContext, ShareTwitterActivity.class);
        twitterIntent.putExtra(ShareTwitterActivity.EXTRA_URI, uriString);
        // Labelled with this app's package and its own drawable, so it shows in the chooser as
        // "Twitter" even though it opens an activity of this app.
        return new LabeledIntent(twitterIntent, mContext.getPackageName(), "Twitter", R.drawable.twitter);
    }

    /**
     * Return the twitter intent.
     */
    private Intent getTwitterIntent(String productUrl) {
        // Unlike getProductTwitterIntent, the link appears only in the tweet text; the template's
        // second argument is an empty string, and the intent is started directly without a label.
        String tweet = String.format(mContext.getResources().getString(R.string.share_product_message),
                mContext.getResources().getString(R.string.app_name), productUrl);
        String uriString = String.format(mContext.getResources().getString(R.string.share_twitter_url),
                Uri.encode(tweet), "");

        Intent twitterIntent = new Intent(mContext, ShareTwitterActivity.class);
        twitterIntent.putExtra(ShareTwitterActivity.EXTRA_URI, uriString);
        return twitterIntent;
    }

    /**
     * Share product with twitter.
     */
    public void shareProductWithTwitter(String productId) {
        final String productUrl = getShareProductUrl(productId);
        // The Twitter activity is started only after the shortener has answered, with the long URL
        // when it gives null.
        mUrlShortenerManager.retrieveShortUrl(productUrl, new UrlShortenerManager.UrlShortenerCallBack() {

            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {

                String finalUrl = shortUrl;
                if (finalUrl == null) {
                    finalUrl = productUrl;
                }

                Intent twitterIntent = getTwitterIntent(finalUrl);
                mContext.startActivity(twitterIntent);
            }
        });
    }

    /**
     * Share product with mail.
     */
    public void shareProductWithEmail(String productId) {
        final String productUrl = getShareProductUrl(productId);
        // The chooser lists only mail apps; if none is installed, nothing is started.
        mUrlShortenerManager.retrieveShortUrl(productUrl, new UrlShortenerManager.UrlShortenerCallBack() {

            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {

                String finalUrl = shortUrl;
                if (finalUrl == null) {
                    finalUrl = productUrl;
                }

                MailHolder mailHolder = new MailHolder();
                mailHolder.msg = String.format(mContext.getString(R.string.share_product_message),
                        mContext.getString(R.string.app_name), finalUrl);
                mailHolder.subject = mContext.getString(R.string.share_product_subject);

                List<Intent> intentList = getMailIntents(mContext, mailHolder);
                if (intentList.size() > 0) {
                    // The chooser is created from the first intent before it is removed, and
                    // EXTRA_INITIAL_INTENTS is set only when intents remain after that.
                    Intent openInChooser = Intent.createChooser(intentList.get(0),
                            mContext.getResources().getText(R.string.share_product_with));
                    intentList.remove(0);
                    if (intentList.size() > 0) {
                        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
                    }
                    mContext.startActivity(openInChooser);
                }
            }
        });
    }

    /**
     * Used as the first initial intent of the product chooser; it carries the product name, the
     * link and the image URL for the Facebook activity.
     */
    private Intent getLabeledFacebookIntent(String url, String productName, String imageUrl) {
        Intent facebookIntent = new Intent(mContext, ShareFacebookActivity.class);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_PRODUCT_NAME, productName);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_LINK, url);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_PRODUCT_IMAGE_LINK, imageUrl);
        return new LabeledIntent(facebookIntent, mContext.getPackageName(), "Facebook", R.drawable.facebook);
    }

    /**
     * share a product with facebook
     */
    public void shareProductWithFacebook(String productId, final String productName, final String imageUrl) {
        final String productUrl = getShareProductUrl(productId);
        // Same flow as shareProductWithTwitter, but it starts the Facebook activity with the
        // product name and image.
        mUrlShortenerManager.retrieveShortUrl(productUrl, new UrlShortenerManager.UrlShortenerCallBack() {

            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {

                String finalUrl = shortUrl;
                if (finalUrl == null) {
                    finalUrl = productUrl;
                }
                Intent facebookIntent = getFacebookShareProductIntent(productName, finalUrl, imageUrl);
                mContext.startActivity(facebookIntent);
            }
        });
    }

    /**
     * get a facebook intent for sharing a product
     */
    private Intent getFacebookShareProductIntent(String productName, String finalUrl, String imgUrl) {
        // Carries the same extras as getLabeledFacebookIntent, without a label, because it is
        // started directly rather than listed in a chooser.
        Intent facebookIntent = new Intent(mContext, ShareFacebookActivity.class);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_PRODUCT_NAME, productName);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_LINK, finalUrl);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_PRODUCT_IMAGE_LINK, imgUrl);
        return facebookIntent;
    }

    /**
     * get an intent that share app over facebook
     */
    public Intent getFacebookShareAppIntent() {
        // Does not shorten the link and does not start anything; EXTRA_SHARE_APP marks an app
        // share instead of a product, and the caller starts the returned intent.
        Intent facebookIntent = new Intent(mContext, ShareFacebookActivity.class);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_APP, true);
        facebookIntent.putExtra(ShareFacebookActivity.EXTRA_SHARE_LINK, getShareAppUrl());
        return facebookIntent;
    }

    /**
     * Here the tweet text is formatted with an empty link; the shortened or long link goes only
     * into the share_twitter_url template, and the activity is started with the ctx passed in.
     */
    public void runTwitterShareAppIntent(final Context ctx) {
        final String normalUrl = getShareAppUrl();
        mUrlShortenerManager.retrieveShortUrl(normalUrl, new UrlShortenerManager.UrlShortenerCallBack() {
            @Override
            public void onRetrieveShortUrlDone(String shortUrl) {
                String shortUrlOk = shortUrl;
                if (shortUrlOk == null) {
                    shortUrlOk = normalUrl;
                }
                String tweet = String.format(ctx.getResources().getString(R.string.share_app_message),
                        "ZOOMDLE15E",
                        ctx.getResources().getString(R.string.app_name), "");
                String uriString = String.format(mContext.getResources().getString(R.string.share_twitter_url),
                        Uri.encode(tweet), shortUrlOk);

                final Intent twitterIntent = new Intent(mContext, ShareTwitterActivity.class);
                twitterIntent.putExtra(ShareTwitterActivity.EXTRA_URI, uriString);
                ctx.startActivity(twitterIntent);
            }
        });
    }

}
