/*
 * App-update response: a status string plus update data with message, URL and button texts,
 * current and store version strings, and the force_update, download_newapp and optional flags.
 */
package com.garvivex.zoomdle.ws.bean;

public class UpdateZoomdleAppBean {

    public String status;
    public UpdateData data;


    public static class UpdateData extends DataErrorForBean {

        public String message_newapp;
        public String url_newapp;
        public String button_newapp;

        /**
         * These three booleans arrive as separate fields, and nothing here makes them agree with
         * one another.
         */
        public boolean force_update;
        public String current_version;
        public String store_version;
        public boolean download_newapp;
        public boolean optional;

    }
}
