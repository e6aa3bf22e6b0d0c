/*
 * Holds a category_id and overrides toString to print it with the inherited fields.
 */
package com.garvivex.zoomdle.ws.requestbody.data;

public class DataRequestGetCategoryNewApi extends DataRequestNewApi {

    public String category_id;

    @Override
    public String toString() {
        // Concatenates the three fields as name and value pairs separated by semicolons; any null
        // field prints as the text null.
        return "body.consumer_key : "       + consumer_key + ";" +
                " body.consumer_secret : "      + consumer_secret + " ;" +
                " body.category_id : "  + category_id;
    }
}
