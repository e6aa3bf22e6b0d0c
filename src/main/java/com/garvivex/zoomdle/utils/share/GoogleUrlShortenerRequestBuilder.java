package com.garvivex.zoomdle.utils.share;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Collections;

/**
 * Builds the request that asks the Google url shortener api for the short url of a long url.
 */
public class GoogleUrlShortenerRequestBuilder {
    /**
     * The Google url shortener api; the system property zoomdle.server (base url of the stand-in
     * servers) replaces it by its /shortener endpoint
     */
    private static final String API_URL = "https://www.googleapis.com/urlshortener/v1/url";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * @param longUrl the url to shorten
     * @param apiKey the Google api key
     * @return the POST request carrying {"longUrl": longUrl}
     */
    public Request buildRequest(String longUrl, String apiKey) {
        String server = System.getProperty("zoomdle.server");
        String url = (server != null ? server + "/shortener" : API_URL) + "?key=" + apiKey;
        String body = new Gson().toJson(Collections.singletonMap("longUrl", longUrl));
        return new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body))
                .build();
    }
}
