package com.garvivex.zoomdle.utils.share;

/**
 * The manager that parses an long url and returns a short url
 */
public interface UrlShortenerManager {
    /**
     * returns the short url to a long url asynchronously
     * @param longUrl the long url
     * @param callback the callback to notice about the change
     */
    void retrieveShortUrl(String longUrl, UrlShortenerCallBack callback);

    /**
     * The call back that is used to get the short url
     */
    interface UrlShortenerCallBack {
        /**
         * called by the {@link UrlShortenerManager} when a retrieved has been done
         *
         * @param shortUrl the short url, null if the parsing has not done some how
         */
        void onRetrieveShortUrlDone(String shortUrl);
    }
}
