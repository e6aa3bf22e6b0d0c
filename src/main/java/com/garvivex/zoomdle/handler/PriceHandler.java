package com.garvivex.zoomdle.handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains static methods to manipulate product price and dates
 */
public class PriceHandler {

    /**
     * Check if the product's special price is valid with special from and special to dates
     * @param jsonProduct - The JSON product to evaluate
     * @return Boolean value. True if the special price is valid, otherwise false
     * @throws JSONException
     */
    public static boolean isSpecialPriceDateValid(JSONObject jsonProduct) throws JSONException {
        // True only when special_from_date parses and now is strictly after it, and either
        // special_to_date is absent or parses and now is strictly before it. A from date that is
        // absent or unparseable gives false.
        boolean result = false;

        if (jsonProduct.has("special_from_date")) {
            // Parsed in the default time zone; parse stops after the pattern, so trailing text is
            // ignored.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String specialFromDateStr = jsonProduct.getString("special_from_date");
            Date specialFromDate;
            try {
                specialFromDate = format.parse(specialFromDateStr);
            } catch (ParseException e) {
                return result;
            }

            Calendar currentDateTime = Calendar.getInstance();

            Calendar specialFromCal = Calendar.getInstance();
            specialFromCal.setTime(specialFromDate);

            if (currentDateTime.after(specialFromCal)) {
                // With a to date present this starts false, so an unparseable to date returns
                // false.
                result = !jsonProduct.has("special_to_date");
                if (jsonProduct.has("special_to_date")) {
                    String specialToDateStr = jsonProduct.getString("special_to_date");
                    Date specialToDate;

                    try {
                        specialToDate = format.parse(specialToDateStr);
                    } catch (ParseException e) {
                        return result;
                    }

                    Calendar specialToCalendar = Calendar.getInstance();
                    specialToCalendar.setTime(specialToDate);

                    if (currentDateTime.before(specialToCalendar)) result = true;
                }
            }
        }

        return result;
    }

    /**
     * Check if the product's special price is valid with special from and special to dates
     * @param specialFromDateStr - The product's special from date
     * @param specialToDateStr - The product's special to date
     * @return Boolean value. True if the special price is valid, otherwise false
     */
    public static boolean isSpecialPriceDateValid(String specialFromDateStr, String specialToDateStr) {
        // Same rules as the JSON version: a null from gives false, a null to means no end, an
        // unparseable date gives false, and both bounds are strict.
        boolean result = false;

        if (specialFromDateStr != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date specialFromDate;
            try {
                specialFromDate = format.parse(specialFromDateStr);
            } catch (ParseException e) {
                return result;
            }

            Calendar currentDateTime = Calendar.getInstance();

            Calendar specialFromCal = Calendar.getInstance();
            specialFromCal.setTime(specialFromDate);

            if (currentDateTime.after(specialFromCal)) {
                result = true;

                if (specialToDateStr != null) {
                    Date specialToDate;

                    try {
                        specialToDate = format.parse(specialToDateStr);
                    } catch (ParseException e) {
                        return result = false;
                    }

                    Calendar specialToCalendar = Calendar.getInstance();
                    specialToCalendar.setTime(specialToDate);

                    if (!currentDateTime.before(specialToCalendar)) result = false;
                }
            }
        }

        return result;
    }

    /**
     * Retrieve the product's price
     * @param jsonProduct - The JSON product price
     * @return final price
     * @throws JSONException
     */
    public static String getProductPrice(JSONObject jsonProduct) throws JSONException {
        return getProductPrice(jsonProduct, "price", "special_price");
    }

    /**
     * Retrieve the product's price
     * @param jsonProduct - The JSON product price
     * @param productPriceTag - The key for original price
     * @param specialPriceTag - they key for special price
     * @return - The final price (special price if exists and dates valid, otherwise the original price)
     * @throws JSONException
     */
    public static String getProductPrice(JSONObject jsonProduct, String productPriceTag, String specialPriceTag) throws JSONException {
        String finalPrice = null;
        // The special price is used only when its key is present, not JSON null, and the dates are
        // valid. The dates are always read from special_from_date and special_to_date, whatever
        // tags are passed.
        if (jsonProduct.has(specialPriceTag) && !jsonProduct.isNull(specialPriceTag)) {
            if (isSpecialPriceDateValid(jsonProduct)) {
                Object specialPriceObj = jsonProduct.opt(specialPriceTag);
                if (specialPriceObj != null) {
                    // The special price must be stored as a JSON string; another type makes this
                    // cast throw.
                    finalPrice = (String)specialPriceObj;
                }
            }
        }

        if (finalPrice == null) {
            // The fallback key must exist, or getString throws.
            finalPrice = jsonProduct.getString(productPriceTag);
        }

        return finalPrice;
    }

    /**
     * Calculate the percentage discount between the final price and the original price
     * @param finalPriceStr - The final price
     * @param originalPriceStr - The original price
     * @return - The percent discount
     */
    public static int calculatePercentDiscount(String finalPriceStr, String originalPriceStr) {
        // Example: final "75", original "100" gives (100 - 75) * 100 / 100 = 25. The result is
        // truncated toward zero (33.3 gives 33) and is negative when the final price exceeds the
        // original. Non-numeric or null input throws.
        float finalPrice = Float.parseFloat(finalPriceStr);
        float originalPrice = Float.parseFloat(originalPriceStr);

        // A zero original price returns 100 instead of dividing by zero.
        if (originalPrice == 0.0f) return 100;

        float diff = (originalPrice - finalPrice) * 100;
        return (int)(diff / originalPrice);
    }

    /**
     * Retrieve the product's final price based on price strings
     * @param productPriceStr - The original product's price string
     * @param specialPriceStr - The product's special price string
     * @param specialFromDateStr - The product's special from date string
     * @param specialToDateStr - The product's special to date string
     * @return - The final price (special price if exists and dates valid, otherwise the original price)
     */
    public static String getProductPrice(String productPriceStr, String specialPriceStr, String specialFromDateStr, String specialToDateStr) {
        // A null special price, or dates that fail the check, give the original price, which may
        // itself be null.
        String finalPrice = null;
        if (specialPriceStr != null) {
            if (isSpecialPriceDateValid(specialFromDateStr, specialToDateStr)) {
                finalPrice = specialPriceStr;
            }
        }

        if (finalPrice == null) {
            finalPrice = productPriceStr;
        }

        return finalPrice;
    }
}
