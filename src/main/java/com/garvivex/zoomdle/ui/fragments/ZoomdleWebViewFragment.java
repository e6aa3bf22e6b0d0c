package com.garvivex.zoomdle.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvivex.zoomdle.R;

public class ZoomdleWebViewFragment extends ZoomdleFragment {

    private WebView webview;

    private String url;

    public static ZoomdleWebViewFragment newInstance(Bundle bundle) {
        ZoomdleWebViewFragment zoomdleWebViewFragment = new ZoomdleWebViewFragment();
        zoomdleWebViewFragment.setArguments(bundle);
        return zoomdleWebViewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The URL is loaded on every resume, so returning to the fragment reloads the page. The
        // loader exists by then, since onViewCreated runs before onResume.
        webview.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // The arguments must be non-null, so create the fragment with newInstance and a bundle.
        url = getArguments().getString("com.smartsystem.garvivex.Constant.web_view_url");

        // Getting webview
        webview = (WebView) rootView.findViewById(R.id.webview_zoomdle);
        // Configuring the web view
        configureWebView();

        return rootView;
    }

    /**
     * Returns true if there is a previous page available for navigation.
     */
    public boolean canGoBack() {
        return ((webview != null) && (webview.canGoBack()));
    }

    /**
     * Sets the web view one page back for navigation.
     */
    public void goBack() {
        if (webview != null) {
            webview.goBack();
        }
    }

    /**
     * This method configures the web view (client, cookie, zoom, js).
     */
    private void configureWebView() {
        if (webview != null) {
            webview.setWebViewClient(new ZoomdleWebViewClient());
            // CookieManager is a process-wide singleton, so this applies to every WebView in the
            // app.
            CookieManager.getInstance().setAcceptCookie(true);
            // The view will be at first view port 100%
            webview.setInitialScale(100);
            // The webview settings
            WebSettings mWebSettings = webview.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setSupportZoom(true);
        }
    }

    /**
     * The web view client.
     */
    private class ZoomdleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keep navigation inside this web view
            view.loadUrl(url);
            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of an external browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {/* This is called when the page has finished loading */
            // hideLoader() stops a GIF loader at once and re-enables touches.
            hideLoader();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoader();
            super.onPageStarted(view, url, favicon);
        }
    }
}
