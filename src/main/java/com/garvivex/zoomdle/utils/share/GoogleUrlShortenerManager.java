package com.garvivex.zoomdle.utils.share;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * A manager that is capable to shorten any url using the Google url shorteners api
 */
public class GoogleUrlShortenerManager implements UrlShortenerManager{
    /**
     * The Google url shortener api key
     */
    private String mApiKey;
    /**
     * The http client
     */
    private OkHttpClient mHttpClient = new OkHttpClient();

    public GoogleUrlShortenerManager(String apikey) {
        mApiKey = apikey;
    }

    @Override
    public void retrieveShortUrl(final String longUrl, final UrlShortenerManager.UrlShortenerCallBack callback) {
        // Returns at once. Each call starts its own thread, and the callback runs on that thread
        // rather than the caller's, with null whenever shortening fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shortUrl = getShortenUrl(new GoogleUrlShortenerRequestBuilder().buildRequest(longUrl, mApiKey));
                callback.onRetrieveShortUrlDone(shortUrl);
            }
        }).start();
    }

    /**
     * submits a request to google that should return a short url for the long url
     * @param request the request to get a short url
     * @return null if the short url is not retrieved, this should be done in a separate thread because it does access
     * to the network
     */
    private String getShortenUrl(Request request) {
        // Stays null on any failure: an I/O error, a status other than 200, a body that is not
        // JSON, or an empty id.
        String s = null;
        try{
            Response r =  mHttpClient.newCall(request).execute();
            // Only an exact 200 is read; any other status leaves the result null.
            if(r.code() == 200){
                String responseBody = r.body().string();
                try {
                    // Malformed JSON throws JsonSyntaxException, which is swallowed; a body
                    // without an id key gives a null id, which the check below rejects.
                    GooglShortenResult googlShortenResult = new Gson().fromJson(responseBody, GooglShortenResult.class);
                    if(googlShortenResult != null && !TextUtils.isEmpty(googlShortenResult.id)){
                        s = googlShortenResult.id;
                    }
                } catch (JsonSyntaxException ignored) {
                }
            }
        }catch (IOException ignored){

        }
        return s;
    }

    /**
     * The google url shortener result
     */
    private class GooglShortenResult{
        /**
         * Gson fills this field from the JSON key of the same name, so renaming it breaks parsing.
         */
        public String id;
    }
}
