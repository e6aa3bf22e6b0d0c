/*
 * Keeps settings in the default SharedPreferences behind a lazily created singleton. Booleans and
 * strings are stored directly, and a map of origin statuses is stored as a Gson JSON string under
 * a string key.
 */
package com.garvivex.zoomdle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;

    private final SharedPreferences mPreferences;

    private PreferencesUtils(Context ctx) {
        // The application context lets the singleton outlive the first caller's activity; any
        // context passed to later getInstance calls is ignored.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    }

    public static synchronized PreferencesUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new PreferencesUtils(ctx);
        }
        return instance;
    }

    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setPreferenceBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getPreferenceString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setPreferenceString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void setPreferenceMap(String key, Map<String, ProductOriginHandler.OriginStatus> map) {
        // The map is kept as a string, so reading the same key with getPreferenceString returns
        // its raw JSON.
        setPreferenceString(key, new Gson().toJson(map));
    }

    /**
     * @return the map stored under the key, or an empty map
     */
    public Map<String, ProductOriginHandler.OriginStatus> getPreferenceOriginMap(String key) {
        String json = getPreferenceString(key, null);
        // A key never written has no JSON, so callers get a new empty map they may fill.
        if (json == null) {
            return new HashMap<>();
        }
        // The TypeToken carries the full generic type, so Gson rebuilds OriginStatus enum values
        // instead of plain strings.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, ProductOriginHandler.OriginStatus>>() {
        }.getType());
    }
}
