package com.op.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OPUtils {

    /** Resource types the library looks its resources up by (name of the type in lower case). */
    public enum resTypes {
        STRING, LAYOUT, ID, DRAWABLE, COLOR
    }

    /** The library ships no R of its own: each string, colour, layout, id and drawable is found by name. */
    public static int getResId(Context context, resTypes type, String name) {
        return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US), context.getPackageName());
    }

    public static void openDialog(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static Parcelable getParcelableFromIntent(Intent intent, String key) {
        return (intent == null) ? null : intent.getParcelableExtra(key);
    }

    public static void addParcelableToIntent(Intent intent, String key, Parcelable value) {
        intent.putExtra(key, value);
    }

    public static void addStringToIntent(Intent intent, String key, String value) {
        intent.putExtra(key, value);
    }

    public static String getStringFromIntent(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    /** The gateway sends its 3-D Secure page base64-encoded (HTML_ANSWER). */
    public static String decodeBase64(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** An amount as shown on the pay button: at most two decimals, cut, none when whole (12.5, 12). */
    public static String truncateValueShort(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    /** "a=1&b=2" (URL-encoded values) to a map; no query gives an empty map. */
    public static Map<String, String> queryStringToMap(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    try {
                        map.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map;
    }
}
