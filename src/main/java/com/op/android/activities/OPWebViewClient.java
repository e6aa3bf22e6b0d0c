package com.op.android.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.op.android.utils.OPUtils;

import java.util.HashMap;

class OPWebViewClient extends WebViewClient {

    private static final String TAG = OPWebViewClient.class.getName();

    AbstractWebflowAnswer answer;

    public OPWebViewClient(AbstractWebflowAnswer answer) {
        this.answer = answer;
    }

    @Override
    public void onLoadResource(final WebView view, String url) {
        Log.d(TAG, "onLoadResource " + url);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        Log.d(TAG, String.format("onReceivedError errorCode = %s, description = %s,failingUrl = %s", errorCode, description, failingUrl));
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        boolean retval = false;
        Log.d(TAG, "shouldOverrideUrlLoading " + url);
        if (url.startsWith("paylib://redirect/accept")) {
            //noinspection ConstantConditions
            HashMap<String, String> params = new HashMap<String, String>(OPUtils.queryStringToMap(queryString(url)));
            answer.onAccepted(params);
            retval = true;
        } else if (url.startsWith("paylib://redirect/decline")) {
            answer.onDeclined();
            retval = true;
        } else if (url.startsWith("paylib://redirect/exception")) {
            answer.onExceptioned();
            retval = true;
        }
        return retval;
    }

    private String queryString(String urlString) {
        String query = null;
        try {
            int index = urlString.indexOf("?");
            if (index >= 0)
                query = urlString.substring(index + 1);
            else
                query = null;
        } catch (Exception e) {
            Log.e(TAG, "error", e);
        }
        return query;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Log.d(TAG, "shouldOverrideKeyEvent " + event);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished ");
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.d(TAG, String.format("onReceivedError dontResend = %s, resend = %s", dontResend, resend));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, String.format("onReceivedError url = %s", url));
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Log.d(TAG, String.format("onReceivedError host = %s, realm = %s", host, realm));
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        Log.d(TAG, String.format("onReceivedError event = %s", event));
    }
}
