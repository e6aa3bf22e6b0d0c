/*
 * Checks sharing of a product from its page: the share button's chooser, the short link and its
 * redirect, the Facebook dialog and the tweet link. Apps are installed for plain-text sends before
 * launch, so the chooser can list them. Intents that leave the app are read from host.outside(),
 * which the tests wait on and then consume with remove(0). A second test stops the test server
 * before sharing and expects the product's full link in its place.
 */
package com.garvivex.zoomdle.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.FacebookActivity;
import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ui.activities.ShareFacebookActivity;
import com.garvivex.zoomdle.ui.activities.ShareTwitterActivity;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing a product from its page: the link shortened by the URL-shortener stand-in, Facebook (the SDK's
 * share dialog), Twitter (the tweet link) and the other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * The full product link that the short link must redirect to, and the one shared when
     * shortening fails.
     */
    private static final String PRODUCT_URL = "http://www.shop.example/api/share/redirect.php?product_id=2001&application=zoomdle";

    @Test
    public void shareButtonOffersFacebookTwitterAndTheShareAppsTheShortLink() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The three packages are registered for the same plain-text send intent; only the first
        // two are expected in the chooser.
        AppHost.installApp("com.whatsapp", share);
        AppHost.installApp("com.google.android.gm", share);
        AppHost.installApp("com.example.notes", share);
        final AppHost host = openProductPage();

        host.top().findViewById(R.id.product_button_share).performClick();
        // The chooser leaves the app, so it shows up among the outside intents and not as a new
        // activity.
        assertTrue(host.runUntil(() -> !host.outside().isEmpty()));
        Intent chooser = host.outside().remove(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<Intent> choices = new ArrayList<>();
        for (Object choice : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            choices.add((Intent) choice);
        }
        // The first initial intent is the Facebook share, carrying the short link as an extra.
        Intent facebook = choices.get(0);
        String shortUrl = facebook.getStringExtra(ShareFacebookActivity.EXTRA_SHARE_LINK);
        assertTrue(shortUrl, shortUrl.startsWith(WsTestHelper.standIn().url() + "/shortener/"));
        HttpURLConnection redirect = (HttpURLConnection) new URL(shortUrl).openConnection();
        // The redirect is not followed, so the Location header itself can be compared with the
        // product link.
        redirect.setInstanceFollowRedirects(false);
        assertEquals(PRODUCT_URL, redirect.getHeaderField("Location"));
        String message = "Look what I found on Zoomdle: " + shortUrl;
        List<String> apps = new ArrayList<>();
        for (Intent choice : choices.subList(1, choices.size())) {
            apps.add(choice.getComponent().getPackageName());
        }
        // Beyond the Facebook entry, the chooser lists only the first two registered packages, in
        // that order.
        assertEquals(Arrays.asList("com.whatsapp", "com.google.android.gm"), apps);
        assertEquals(message, choices.get(1).getStringExtra(Intent.EXTRA_TEXT));
        // The first app gets the text alone; the second also gets a subject.
        assertFalse(choices.get(1).hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals(message, choices.get(2).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("A product for you", choices.get(2).getStringExtra(Intent.EXTRA_SUBJECT));

        host.start(facebook);
        assertTrue(host.runUntil(() -> host.top() instanceof FacebookActivity));
        DialogFragment dialog = (DialogFragment) ((FacebookActivity) host.top()).getCurrentFragment();
        // The SDK's share dialog is a web page; its last loaded URL carries the shared link and
        // the product's name as query parameters.
        String page = shadowOf(AppHost.webView(dialog.getDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(shortUrl, Uri.parse(page).getQueryParameter("link"));
        assertEquals("Robe Céleste", Uri.parse(page).getQueryParameter("name"));

        // The Twitter entry is the chooser's main intent, aimed at ShareTwitterActivity, which
        // then opens a tweet link.
        Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ShareTwitterActivity.class.getName(), twitter.getComponent().getClassName());
        host.start(twitter);
        assertTrue(host.runUntil(() -> !host.outside().isEmpty()));
        Uri tweet = host.outside().remove(0).getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals(message, tweet.getQueryParameter("text"));
        // The tweet link repeats the short link twice: inside the text and as the url parameter.
        assertEquals(shortUrl, tweet.getQueryParameter("url"));
    }

    @Test
    public void shortenerOutOfReachSharesTheProductsOwnLink() throws Exception {
        final AppHost host = openProductPage();
        // Stopping the server after the page has loaded makes only the shortening call fail.
        WsTestHelper.stopStandIn();
        host.top().findViewById(R.id.product_button_share_twitter).performClick();
        assertTrue(host.runUntil(() -> !host.outside().isEmpty()));
        Uri tweet = host.outside().remove(0).getData();
        assertEquals("Look what I found on Zoomdle: " + PRODUCT_URL, tweet.getQueryParameter("text"));
    }

    /** From the start, the first product of the home's top flashes: Robe Céleste. */
    private static AppHost openProductPage() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        RecyclerView topFlash = (RecyclerView) host.top().findViewById(R.id.home_top_ten_flashs_recycler);
        // Clicks the first card of the top list; the wait below makes sure the product page has
        // loaded before the test shares.
        topFlash.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.product_button_share) != null
                && host.screenText().contains("Sizes")));
        return host;
    }
}
