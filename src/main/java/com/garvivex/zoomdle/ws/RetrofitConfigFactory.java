package com.garvivex.zoomdle.ws;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.utils.AdditionalKeyStoresSSLSocketFactory;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import retrofit.RestAdapter;

public class RetrofitConfigFactory {

    private static final String API_URL_HTTPS = System.getProperty("zoomdle.server", "https://api.shop.example/");
    private static boolean isCache = true;
    private static final int MAX_AGE_CACHE = 600;
    private static RetrofitConfig httpConfig;
    private static RetrofitConfig httpsConfig;
    private static RetrofitConfig ogoneHttpsConfig;

    /**
     * Get Http config.
     *
     * @return
     */
    public static RetrofitConfig getHttpConfig() {
        if (httpConfig == null) {
            httpConfig = new RetrofitConfig(ZoomdleApplication.DEBUG_MODE ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE, API_URL_HTTPS);
            if (isCache) {
                OkHttpClient client = getConfiguredClient();
                httpConfig.setOkClient(client);
            }
        }

        return httpConfig;
    }

    /**
     * Get https config.
     *
     * @return
     */
    public static RetrofitConfig getHttpsConfig() {
        if (httpsConfig == null) {
            httpsConfig = new RetrofitConfig(ZoomdleApplication.DEBUG_MODE ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE, API_URL_HTTPS);
        }
        return httpsConfig;
    }

    /**
     * Get https config.
     *
     * @return
     */
    public static RetrofitConfig getOgoneHttpsConfig(Context ctx) {
        if (ogoneHttpsConfig == null) {
            // No body logging: requests carry card data and credentials
            ogoneHttpsConfig = new RetrofitConfig(RestAdapter.LogLevel.NONE, "https://secure.ogone.com/ncol/prod");
            OkHttpClient client = getOgoneClient(ctx);
            ogoneHttpsConfig.setOkClient(client);
        }
        return ogoneHttpsConfig;
    }

    /**
     * OkHttpClient applied to RestAdapter with caching enable
     */
    private static OkHttpClient getConfiguredClient() {
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        client.setConnectTimeout(45000, TimeUnit.MILLISECONDS);
        // Install a 10 MB HTTP cache.
        File cacheFile = new File("retrocache");
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
        client.setCache(cache);
        return client;
    }

    private static OkHttpClient getOgoneClient(Context ctx) {
        OkHttpClient client;
        try {
            client = new OkHttpClient();
            client.setConnectTimeout(45000, TimeUnit.MILLISECONDS);
            client.setSslSocketFactory(getOgoneSSLSocketFactory(ctx));
        } catch (Exception e) {
            client = null;
        }
        return client;
    }

    private static SSLSocketFactory getOgoneSSLSocketFactory(Context ctx) throws Exception {
        KeyStore ks;

        ks = KeyStore.getInstance("BKS");
        InputStream in = ctx.getResources().openRawResource(R.raw.mystore);
        try {
            ks.load(in, ctx.getString(R.string.my_store_password).toCharArray());
        } finally {
            in.close();
        }
        AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager trustManager = new AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager(ks);
        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManager.getTrustManagers(), new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return sslSocketFactory;
    }

    /**
     * Rewrite response header to enable 10 minutes caching
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder().header("Cache-Control", String.format("public, max-age=%d, only-if-cached, max-stale=%d", MAX_AGE_CACHE, 0)).build();
        }
    };
}
