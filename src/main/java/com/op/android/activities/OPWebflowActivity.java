package com.op.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.op.android.net.OP3DSecureResultWrapper;
import com.op.android.utils.OPUtils;

import java.util.HashMap;

public class OPWebflowActivity extends AbstractWebflowAnswer {

    private static final String TAG = OPWebflowActivity.class.getName();
    WebView mWebView;
    private String mMode;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OPUtils.getResId(this, OPUtils.resTypes.LAYOUT, "dialog_3d_secure"));
        Intent intent = getIntent();
        String html = intent.getStringExtra("HTML");
        mMode = intent.getStringExtra("MODE_WEB_VIEW");
        if (webAuthMode()) {
            setTitle(localizedString("dialog_web_auth"));
        } else {
            setTitle(localizedString("dialog_3D_secure"));
        }

        html = "<html>" +
                "<head>" +
                "</head>" +
                "<body>" +
                html +
                "</body>" +
                "</html>";
        Log.d("html", html);
        OPWebViewClient webClient = new OPWebViewClient(this);
        mWebView = (WebView) findViewById(OPUtils.getResId(this, OPUtils.resTypes.ID, "webview"));

        mWebView.setWebViewClient(webClient);
        mWebView.getSettings().setPluginsEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        mWebView.clearSslPreferences();
    }

    private String localizedString(String key) {
        return getString(OPUtils.getResId(this, OPUtils.resTypes.STRING, key));
    }

    @Override
    public void onDeclined() {
        Log.d(TAG, "onDeclined");

        Intent data = new Intent();

        data.putExtra("RESULT_3D_SEC", new OP3DSecureResultWrapper(OP3DSecureResultWrapper.OP3DSecureResult.DECLINED));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onExceptioned() {
        Log.d(TAG, "onExceptioned");

        Intent data = new Intent();

        data.putExtra("RESULT_3D_SEC", new OP3DSecureResultWrapper(OP3DSecureResultWrapper.OP3DSecureResult.TECHNICAL_ERROR));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAccepted(HashMap<String, String> queryParameter) {
        Log.d(TAG, "onAccepted");
        Intent data = new Intent();
        if (!webAuthMode()) {
            data.putExtra("RESULT_3D_SEC", new OP3DSecureResultWrapper(OP3DSecureResultWrapper.OP3DSecureResult.ACCEPTED));
        } else {
            data.putExtra("RESULT_3D_SEC", new OP3DSecureResultWrapper(OP3DSecureResultWrapper.OP3DSecureResult.ACCEPTED));
            data.putExtra("RESULT_WEB_AUTH", queryParameter);

        }
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean webAuthMode() {
        return (mMode != null) ? mMode.equals("MODE_WEB_AUTH") : false;
    }
}
