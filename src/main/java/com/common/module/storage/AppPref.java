/*
 * Wraps the private app_pref SharedPreferences file with typed get and set calls for booleans,
 * strings and longs. initialize must run before getInstance or the instance field is used, or both
 * give null. Each setter opens its own editor and commits with apply().
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one instance over one SharedPreferences file, reachable both as the
 * static field and through getInstance().
 */
public class AppPref {
    public static final String CONTACTS_IDS = "CONTACTS_IDS";
    private static final String PREF_NAME = "app_pref";

    /**
     * Public and writable; it stays null until initialize runs, and a later initialize replaces
     * it.
     */
    public static AppPref instance;

    private final SharedPreferences sharedPreferences;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Only the application context is stored, so this singleton keeps no Activity alive.
        instance = new AppPref(context.getApplicationContext());
    }

    public static AppPref getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read made
        // right afterwards already sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
