/*
 * Visual-match response: a status block with an error flag, code and name, and an array of
 * matches. Each match carries its matched image count, a float score and the matched visual's
 * key/value metadata pairs.
 */
package com.garvivex.zoomdle.ws.bean;

public class LtuSendTriggerResponse {

    public Status status;
    public Match[] matches;

    public static class Status {
        public boolean is_error;
        public int code;
        public String name;
    }

    public static class Match {
        public int nb_matched_images;

        public float score;

        public VisualMatch matched_visual;

        public static class VisualMatch {
            public static class MetaData {
                public String key;
                public String value;
            }

            public MetaData[] metadata;
        }
    }
}
