/*
 * Holds the country list from the API in a process-wide singleton and validates phone numbers.
 * synchCountries starts the web-service call, and the answer reaches onGetCountriesListEvent over
 * the bus, which stores it; until then the lookup methods return null, or the code they were
 * given.
 */
package com.garvivex.zoomdle.utils;

import android.content.Context;

import com.garvivex.zoomdle.event.ws.GetCountriesListEvent;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCountriesListBean;
import com.squareup.otto.Subscribe;

/**
 * The countries the shop delivers to (from the API) and the checks of phone numbers.
 */
public class CountryUtils {

    private static final String DEFAULT_COUNTRY = "FR";
    private static final String SEPARATORS = "[ .\\-()]";
    /**
     * Example: "01 23 45 67 89" loses its spaces to become "0123456789", which matches: 0, then 1,
     * then eight digits.
     */
    private static final String FRENCH_NUMBER = "(0|\\+33|0033)[1-9][0-9]{8}";
    // E.164: at most 15 digits
    private static final String INTERNATIONAL_NUMBER = "\\+?[0-9]{6,15}";

    private static CountryUtils instance;

    private final Context mContext;
    private GetCountriesListBean.CountryData[] mCountryData;

    private CountryUtils(Context ctx) {
        mContext = ctx;
        // Registered on the bus for the life of the singleton, so each country answer posted later
        // is picked up.
        BusUtils.bus.register(this);
    }

    public static synchronized CountryUtils getInstance(Context ctx) {
        if (instance == null) {
            // Keeps the application context, not the caller's, because the singleton outlives any
            // screen.
            instance = new CountryUtils(ctx.getApplicationContext());
        }
        return instance;
    }

    public void synchCountries() {
        WsCallManager.getInstance().callGetCountriesList(mContext);
    }

    @Subscribe
    public void onGetCountriesListEvent(GetCountriesListEvent event) {
        // A failed call leaves the previously loaded list in place.
        if (!event.isError()) {
            GetCountriesListBean bean = event.getMessage();
            mCountryData = bean.data;
        }
    }

    /**
     * @return the countries, or null before they are loaded
     */
    public GetCountriesListBean.CountryData[] getCountryData() {
        return mCountryData;
    }

    /**
     * @return the names of the countries, or null before they are loaded
     */
    public String[] getCountryNames() {
        if (mCountryData == null) {
            return null;
        }
        String[] names = new String[mCountryData.length];
        for (int i = 0; i < mCountryData.length; i++) {
            names[i] = mCountryData[i].name;
        }
        return names;
    }

    public String getCountryIdFromText(String countryName) {
        if (mCountryData == null) {
            return null;
        }
        for (GetCountriesListBean.CountryData data : mCountryData) {
            // Names are matched exactly, case included.
            if (data.name.equals(countryName)) {
                return data.code;
            }
        }
        return null;
    }

    public String getCountryTextFromId(String countryCode) {
        if (mCountryData != null) {
            for (GetCountriesListBean.CountryData data : mCountryData) {
                if (data.code.equals(countryCode)) {
                    return data.name;
                }
            }
        }
        // A country that is unknown, or not loaded yet, shows its code instead of a name.
        return countryCode;
    }

    /**
     * A French number: ten digits starting with 0, or +33 / 0033 followed by nine digits;
     * elsewhere: an international number of 6 to 15 digits.
     */
    public boolean isPhoneNumberValid(String phoneNumber, String countryCode) {
        String number = phoneNumber.replaceAll(SEPARATORS, "");
        // Any code other than FR, null included, uses the international pattern.
        if (DEFAULT_COUNTRY.equals(countryCode)) {
            return number.matches(FRENCH_NUMBER);
        }
        return number.matches(INTERNATIONAL_NUMBER);
    }

    public boolean checkPhoneNumber(String phoneNumber) {
        return isPhoneNumberValid(phoneNumber, DEFAULT_COUNTRY);
    }
}
