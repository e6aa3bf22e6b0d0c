/*
 * Parses the web services' date strings with one fixed pattern and the US locale, through a lazily
 * created shared instance that keeps no formatter of its own.
 */
package com.garvivex.zoomdle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates the shop's web services write.
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static DateUtils instance;

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    public Date convertStringToDate(String date) throws ParseException {
        // A new SimpleDateFormat per call means concurrent callers share no formatter state, which
        // that class does not support; text that does not match the pattern from its start throws
        // ParseException.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
    }
}
