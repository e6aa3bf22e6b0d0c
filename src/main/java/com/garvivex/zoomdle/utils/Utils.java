package com.garvivex.zoomdle.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

public class Utils {

    private static final int VISIBLE_CARD_DIGITS = 4;

    public interface Predicate<T> {
        boolean apply(T type);
    }

    /**
     * @return the elements of the collection that the predicate accepts
     */
    public static <T> Collection<T> filter(Collection<T> collection, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<>();
        for (T element : collection) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    public static boolean isValidEmail(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @return the MD5 digest of the text, in lower-case hexadecimal
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return true if the device can call and send text messages
     */
    public static boolean hasPhone(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * @return the card number with every digit but the last four masked
     */
    public static String buildHiddenCardNumber(String cardNumber) {
        int hidden = Math.max(0, cardNumber.length() - VISIBLE_CARD_DIGITS);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < hidden; i++) {
            result.append('*');
        }
        return result.append(cardNumber.substring(hidden)).toString();
    }
}
