/*
 * Shows one of several support web pages in a WebView, chosen by a short string code in the
 * fragment's arguments, and keeps the last rendered page in preferences so something can be shown
 * without a network. onCreateView turns the code into a URL and installs a WebViewClient, and
 * onResume then loads either that URL or the stored HTML, depending on connectivity. When a page
 * finishes loading while online, injected JavaScript passes the page's markup back through a
 * JavaScript interface, which writes it under the preference key that onResume reads. Between
 * onStart and onStop the fragment listens on the event bus for connectivity changes and switches
 * the WebView cache mode to match.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.receiver.NetWorkConnectivityChangeEvent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.squareup.otto.Subscribe;

public class SupportDetailFragment extends ZoomdleFragment {

    private static final String TAG = SupportDetailFragment.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    private View mInflatedView;
    /**
     * Selector code read from the arguments and compared against the SUPPORT_* constants below.
     */
    private String mTarget;

    /**
     * Codes callers put in the arguments bundle; onCreateView matches them by string equality, so
     * "3" selects CONTACT_URL.
     */
    public static final String SUPPORT_HELP = "1";
    public static final String SUPPORT_CONDITION = "2";
    public static final String SUPPORT_CONTACT = "3";
    public static final String SUPPORT_FOLLOW_ON_FACEBOOK = "4";
    public static final String SUPPORT_FOLLOW_ON_TWITTER = "5";


    private static final String CONTACT_URL = "http://dev.support-portal.example/index.php/contactusmobile/";
    private static final String HELP_URL = "http://dev.support-portal.example/index.php/aidemobile/";
    private static final String CONDITION_URL = "http://shop.support-portal.example/index.php/conditions-generales-dutilisation-mobile-android/";
    private WebView mWebView;
    /**
     * Set once in onCreateView and loaded again on every onResume while online.
     */
    private String currentUrl;

    /**
     * Only the conditions target sets this; for every other target it stays null and
     * getActionBarTitle falls back to the base title.
     */
    private String mFragmentTitle;

    /**
     * The bundle is stored as given; onCreateView calls get on it, so it must not be null.
     */
    public static SupportDetailFragment newInstance(Bundle args) {
        SupportDetailFragment fragment = new SupportDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support_screen, container, false);
        mInflatedView = rootView;
        // A missing key yields null here.
        mTarget = (String) getArguments().get("com.smartsystem.garvivex.Constant.support_detail");

        // The HELP_URL string matches none of the codes, so a null target falls through to the
        // final else and still loads HELP_URL.
        if (mTarget == null) {
            mTarget = HELP_URL;
        }

        mWebView = (WebView) rootView.findViewById(R.id.support_webview);
        // compareTo returning 0 means the strings are equal.
        if (mTarget.compareTo(SUPPORT_HELP) == 0) {
            currentUrl = HELP_URL;
        } else if (mTarget.compareTo(SUPPORT_CONDITION) == 0) {
            currentUrl = CONDITION_URL;
            mFragmentTitle = getString(R.string.menu_zoomdle_cgv);
        } else if (mTarget.compareTo(SUPPORT_CONTACT) == 0) {
            currentUrl = CONTACT_URL;
        } else if (mTarget.compareTo(SUPPORT_FOLLOW_ON_FACEBOOK) == 0) {
            currentUrl = "https://www.facebook.com/supportportal?fref=ts";
        } else if (mTarget.compareTo(SUPPORT_FOLLOW_ON_TWITTER) == 0) {
            currentUrl = "http://www.twitter.com/supportportal";
        } else {
            currentUrl = HELP_URL;
        }
        // JavaScript must be on for the snippet injected in onPageFinished to run.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Loading resource on onPageFinished(...)
        mWebView.addJavascriptInterface(new RetrieveHtmlJavaScriptInterface(), "RETREIVE_HTML");

        mWebView.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onPageFinished(final WebView view, String url) {
                                          // Markup is captured only while online, so a page
                                          // rendered offline never replaces the stored copy.
                                          if (NetworkConnectivityUtils.isOnline(view.getContext())) {
                                              // Wraps the innerHTML of the html element in html
                                              // tags and hands the result to processHTML through
                                              // the name registered above; the two names must
                                              // match.
                                              mWebView.loadUrl("javascript:window.RETREIVE_HTML.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                                          }
                                      }

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          boolean overrideUrl = false;
                                          // Any other scheme, for example mailto: or tel:, is sent
                                          // to the system as ACTION_VIEW and returning true keeps
                                          // the WebView from loading it; if no app handles it, the
                                          // link is dropped.
                                          if (!url.startsWith("http:") && !url.startsWith("https:")) {
                                              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                              try {
                                                  startActivity(intent);
                                              } catch (ActivityNotFoundException e) {
                                                  // No application can handle this link
                                              }
                                              overrideUrl = true;
                                          }
                                          // false lets the WebView load http and https links
                                          // itself.
                                          return overrideUrl;
                                      }
                                  }

        );

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop mean connectivity events arrive only while the
        // fragment is started; the two calls must stay paired.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Offline with an empty stored string, nothing is loaded and the WebView keeps whatever it
        // showed before.
        if (NetworkConnectivityUtils.isOnline(getActivity())) {
            mWebView.loadUrl(currentUrl);
        } else {
            String htmlString = PreferencesUtils.getInstance(getActivity()).getPreferenceString("prefSupportPage", "");
            if (htmlString.length() != 0) {
                // With a null base URL, relative links in the stored markup have no site to
                // resolve against.
                mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Returns true because onResume has an offline path through the stored page.
     */
    @Override
    protected boolean canBeUsedOffline() {
        return true;
    }

    @Override
    protected void manageNoNetwork() {
    }

    @Subscribe
    public void onNetWorkConnectivityChangeEvent(NetWorkConnectivityChangeEvent event) {
        NetworkConnectivityUtils.ConnectionStatus status = event.getMessage();
        // A null status leaves the cache mode unchanged.
        if (null != status) {
            if (status.compareTo(NetworkConnectivityUtils.ConnectionStatus.IS_OFFLINE) == 0) {
                // Offline, cached resources are used even when expired, and the network is tried
                // only if nothing is cached.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }
    }

/* An instance of this class will be registered as a JavaScript interface */

    private class RetrieveHtmlJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Runs on a WebView background thread and overwrites the one stored page, shared by
            // all targets, so the page that last finished loading online is the one shown offline.
            PreferencesUtils.getInstance(null).setPreferenceString("prefSupportPage", html);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return mFragmentTitle == null ? super.getActionBarTitle() : mFragmentTitle;
    }
}
